package unnamed;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;

/**
 * Dialog of the library's storage root folders (Permissions tab of the library settings): lists
 * the folder trees the app holds access to, and lets the host (its ResourceCallback) drop the
 * checked one or add another. The list comes from saved state or, through the host, from the
 * service ("accessibleRootItems").
 */
public final class RootFolderBuilder extends BaseDialog {
    /** The opener's options, handed over unchanged. */
    public final Object options;
    /** Rows shown, the adapter's own list. */
    public final ArrayList items;
    /** The root items once known (the rows' list); null until saved or loaded items arrive. */
    public ArrayList<Bundle> rootItems;
    public ResourceCallback listener;
    public ClickHandler clickHandler;
    /** Whether the dialog still takes root items from a pending load. */
    public boolean enabled;
    /** Path ("itemPath") of the root checked when the items arrive; null checks none. */
    public String selection;
    public final RecyclerView mListView;
    public final ListAdapterBase mListItemAdapter;
    public final ImageButton addButton;
    public final ImageButton removeButton;

    public RootFolderBuilder(HostActivity activity, int theme, Object options) {
        super(activity, theme, 500, true);
        this.options = options;
        setContentView(R.layout.kpw_ebook_internal_root_folders_dialog);
        setTitle(R.string.kpw_layout_setting_rootFolders);
        this.mListView = (RecyclerView) findViewById(R.id.rootFolders);
        this.mListView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext()), 6));
        this.mListView.setMEmptyView(findViewById(R.id.message));
        this.mListItemAdapter = new ListAdapterBase(this);
        this.items = this.mListItemAdapter.bundles;
        this.mListView.setAdapter(this.mListItemAdapter);
        // Remove reports the checked root to the host; Add asks the host for a new one and closes.
        this.removeButton = (ImageButton) findViewById(R.id.removeButton);
        this.removeButton.setOnClickListener(new ItemDeleteClickListener(this, null, (byte) 0));
        this.addButton = (ImageButton) findViewById(R.id.addButton);
        this.addButton.setOnClickListener(new ItemDeleteClickListener(this, null, (byte) 1));
        ((Button) findViewById(R.id.cancelButton)).setOnClickListener(view -> dismiss());
    }

    /** A read-only dialog only lists the roots: Add and Remove are hidden. */
    public final void setReadOnly(boolean readOnly) {
        int visibility = readOnly ? android.view.View.GONE : android.view.View.VISIBLE;
        this.addButton.setVisibility(visibility);
        this.removeButton.setVisibility(visibility);
    }

    /**
     * Shows the saved items when they came from saved state; otherwise (or when none were saved)
     * asks the host to load them, and they arrive through accept.
     */
    public final void setRootItems(Bundle[] savedItems, boolean fromSavedState) {
        if (fromSavedState && savedItems != null) {
            accept(savedItems, true);
            return;
        }
        this.enabled = true;
        ResourceCallback listener = this.listener;
        if (listener != null) {
            listener.onStateChanged(null, this, false);
        }
    }

    /**
     * Takes the root items (each with "itemPath" and "itemName"); null keeps the list empty. Each
     * row shows the folder's name. The dialog then takes no further items.
     */
    public final void accept(Bundle[] rootItems, boolean loaded) {
        this.enabled = false;
        ArrayList list = this.items;
        list.clear();
        if (rootItems != null) {
            for (Bundle item : rootItems) {
                Bundle row = new Bundle(item);
                row.putString("label", item.getString("itemName"));
                list.add(row);
            }
        }
        this.rootItems = list;
        this.mListItemAdapter.notifyDataSetChanged();
        if (this.selection != null) {
            for (int i = 0; i < list.size(); i++) {
                if (this.selection.equals(((Bundle) list.get(i)).getString("itemPath"))) {
                    this.mListItemAdapter.setItemChecked(i, true, this.mListView);
                    break;
                }
            }
        }
        this.mListView.updateEmptyViewVisibility();
        completeSetup(loaded);
    }

    /** Add needs the host ready; Remove also needs a row. */
    @Override
    public final void onUpdate(boolean ready, boolean loaded) {
        ReaderUtils.setImageButtonEnabled(this.addButton, ready);
        ReaderUtils.setImageButtonEnabled(this.removeButton, ready && loaded && !this.items.isEmpty());
    }

    /** The buttons act only while the dialog is showing. */
    @Override
    public final void show() {
        super.show();
        this.active = true;
    }

    @Override
    public final void onDismissed() {
        this.enabled = false;
    }
}
