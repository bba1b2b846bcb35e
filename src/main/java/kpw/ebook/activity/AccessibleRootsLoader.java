/*
 * Turns an accessible-root-paths result into the summary text of the permissions fragment's root
 * folders row. Each new loader increments the host activity's pendingChanges counter and keeps the
 * new value as its generation. Only the most recently created loader can therefore update the row,
 * and results from older ones are ignored. Paths become display names, which are sorted and joined
 * with a separator string; a no-root label is shown when nothing comes back.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.BookMetadataHelper;
import unnamed.DocumentStorageUtils;
import unnamed.ListSorter;
import unnamed.NameComparator;
import unnamed.ReaderUtils;
import unnamed.ResultCallback2;

public final class AccessibleRootsLoader extends ResultCallback2 {
    public final ELibrarySettings.PermissionsFragment owner2;
    public final int generation;

    public AccessibleRootsLoader(ELibrarySettings.PermissionsFragment owner) {
        super(((ELibrarySettings) owner.getHostActivity()).getServiceHandler().requestId(0),
                (Handler) ((ELibrarySettings) owner.getHostActivity()).getServiceHandler().handler);
        owner2 = owner;
        ELibrarySettings callbackLink = (ELibrarySettings) owner.getHostActivity();
        callbackLink.getClass();
        // The counter is incremented and then read. If pendingChanges is 3, this loader gets
        // generation 4, and any earlier loader still holding 3 fails the generation check in
        // onUpdate.
        ++callbackLink.pendingChanges;
        generation = callbackLink.pendingChanges;
    }

    @Override
    public final void onUpdate(Bundle b) {
        ELibrarySettings.PermissionsFragment owner = owner2;
        ELibrarySettings callbackLink = (ELibrarySettings) owner.getHostActivity();
        // Three conditions must all hold: the service handler is alive, no newer loader has been
        // created since this one, and ReaderUtils.hasContent accepts the fragment. A null bundle
        // passes this check and then throws at the next line.
        if (!callbackLink.getServiceHandler().destroyed && generation == callbackLink.pendingChanges &&
                ReaderUtils.hasContent(owner)) {
            b.getClass();
            String[] rootPaths = b.getStringArray("accessibleRootPaths");

            // Update settings label
            SettingsRowView rootFoldersRow = owner.rootFoldersRow;
            rootFoldersRow.getClass();
            ELibrarySettings handlerLink = (ELibrarySettings) owner.getHostActivity();
            handlerLink.getClass();
            {
                ArrayList<String> ls;
                if (rootPaths != null) {
                    ls = new ArrayList<>(rootPaths.length);
                    for (String path : rootPaths)
                        ls.add(DocumentStorageUtils.getDisplayName(handlerLink, path));
                    // Sorting is applied to the display names, not to the raw paths.
                    ListSorter.sort(ls, new NameComparator((byte) 0));
                } else
                    ls = null;

                // Show result
                String rootView;
                // A missing array and an empty array both end in the no-root label.
                if (ls != null && !ls.isEmpty()) {
                    rootView = owner.getStringRes(R.string.kpw_ebook_activity_label_nlSeparator);
                    rootView = BookMetadataHelper.joinWithSeparator(handlerLink, ls, rootView);
                } else
                    rootView = owner.getStringRes(R.string.kpw_ebook_view_label_noRoot);
                rootFoldersRow.setStaticValue(rootView);
            }
        }
    }

    @Override
    public final void onError(Throwable err) {
        ELibrarySettings callbackLink = (ELibrarySettings) owner2.getHostActivity();
        callbackLink.getClass();
        // Errors are not filtered by generation, so a superseded loader can still show an error.
        if (!callbackLink.getServiceHandler().destroyed)
            callbackLink.showLoadError(R.string.kpw_util_activity_message_loadError, err);
    }
}
