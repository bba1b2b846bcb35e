/*
 * Runs one of two click behaviours on a RootFolderBuilder, fixed by the action byte given at
 * construction. Action 0 reads the Uri of the checked entry, deletes that entry from the list
 * adapter, moves the check to a remaining row and passes the Uri with itemPath to the builder's
 * listener. Any other action works only while the builder is active: it reports itemPath through
 * onError and dismisses the builder. The listener holds nothing but its three final fields, so
 * every change lands in the builder's adapter, list view and callback.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import kpw.util.view.RecyclerView;

/**
 * Click handler for a RootFolderBuilder. Action 0 removes the checked entry and reports its Uri. Any
 * other action reports itemPath as an error and closes the dialog.
 */
public final class ItemDeleteClickListener implements View.OnClickListener {

    public final byte   action;
    public final RootFolderBuilder owner;
    public final String itemPath;

    public ItemDeleteClickListener(RootFolderBuilder owner, String itemPath, byte action) {
        this.action = action;
        this.owner = owner;
        this.itemPath = itemPath;
    }

    @Override
    public final void onClick(View view) {

        byte potential = action;
        String itemPath = this.itemPath;
        RootFolderBuilder self = owner;
        switch (potential) {

        case 0: {
            ArrayList bundles = self.items;

            // Without a listener, or with no items, the click does nothing.
            if (!(self.listener == null) && !bundles.isEmpty()) {

                RecyclerAdapter cachedSelection = self.mListItemAdapter;
                if (cachedSelection == null) {
                    DocumentStorageUtils.throwUninitialized("mListItemAdapter");
                    throw null;
                }

                int selectionIndex = cachedSelection.findCheckedIndex();
                // A checked index outside 0..size-1 skips the removal entirely.
                if (selectionIndex >= 0 && selectionIndex < bundles.size()) {
                    Bundle previouslySelectedItemBundle = (Bundle) bundles.get(selectionIndex);
                    // The Uri is read from the builder's items list before the adapter entry at
                    // the same index is removed.
                    String cacheTarget = previouslySelectedItemBundle.getString("itemPath");
                    Uri storageLocation = Uri.parse(cacheTarget);

                    BundleListAdapter cachingStorage = self.mListItemAdapter;
                    if (cachingStorage == null) {
                        DocumentStorageUtils.throwUninitialized("mListItemAdapter");
                        throw null;
                    }

                    // Drop the selected entry from the adapter's list
                    Bundle currentCachedEntry = cachingStorage.getBundle(selectionIndex);
                    ArrayList cachedBundles = cachingStorage.bundles;
                    if (cachedBundles != null) {
                        cachedBundles.remove(currentCachedEntry);
                    }

                    RecyclerView recyclerView = self.mListView;
                    if (recyclerView == null) {

                        DocumentStorageUtils.throwUninitialized("mListView");
                        throw null;
                    }

                    recyclerView.updateEmptyViewVisibility();

                    ListAdapterBase shared = self.mListItemAdapter;
                    if (shared == null) {
                        DocumentStorageUtils.throwUninitialized("mListItemAdapter");
                        throw null;
                    }

                    int elementCount = shared.getItemCount();

                    // The selection clamps to the new last row: with 3 rows and row 2 checked,
                    // removal leaves 2 rows and row 1 becomes checked.
                    if ((elementCount - 1) < selectionIndex) {

                        selectionIndex = elementCount - 1;

                    }

                    RecyclerView recycleReference = self.mListView;

                    if (recycleReference == null) {

                        DocumentStorageUtils.throwUninitialized("mListView");
                        throw null;
                    }

                    shared.setItemChecked(selectionIndex, true, recycleReference);
                    ResourceCallback listener = self.listener;

                    if (listener != null) {
                        // itemPath here is this listener's own field, not the path stored in the
                        // removed bundle.
                        listener.onUriResolved(storageLocation, itemPath);
                    }
                }
            }

            return;
        }

        default:
            // An inactive builder ignores the click; an active one is dismissed even when no
            // listener is set.
            if (self.active) {

                ResourceCallback resourceUriChangedCallback = self.listener;

                if (resourceUriChangedCallback != null) {

                    resourceUriChangedCallback.onError(itemPath);
                }

                self.dismiss();
            }
            return;

        }

    }
}
