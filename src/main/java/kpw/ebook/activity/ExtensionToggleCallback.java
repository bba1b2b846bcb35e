/*
 * Result callback for switching one named item on or off in an AppFiles file list tab. It is built
 * with the fragment's connection id 0 and the loader's handler. On update it finds the item by
 * name, stores the inverted flag as "disabled", redraws that row and refreshes the buttons. On
 * error it shows the load error. Both paths do nothing once the loader manager has stopped.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;

import unnamed.BaseListAdapter;
import kpw.util.view.RecyclerView;
import unnamed.ResultCallback2;

public final class ExtensionToggleCallback extends ResultCallback2 {
    public final AppFiles.FileListTab fragment;
    public final String name;
    public final boolean enabled;

    public ExtensionToggleCallback(AppFiles.FileListTab fragment, String name, boolean enabled) {
        super(fragment.getLoaderManager2().getConnectionId(0), (Handler) fragment.getLoaderManager2().handler);
        this.fragment = fragment;
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final void onUpdate(Bundle resultData) {
        final AppFiles.FileListTab fragment = this.fragment;
        if (!fragment.getLoaderManager2().stopped) {
            // The item is looked up by its "name" value; a negative index means it is gone, and
            // then only the buttons are refreshed.
            final int idx = fragment.findInsertIndex(name, "name");
            if (idx >= 0) {
                final String disabled = "disabled";
                ((Bundle) fragment.items.get(idx)).putBoolean(disabled, !enabled);
                final RecyclerView recyclerView = fragment.recyclerView;
                if (recyclerView != null) {
                    final BaseListAdapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        // Only the changed row is rebound, not the whole list.
                        adapter.notifyItemChanged(idx);
                    }
                }
            }
            // Runs whether or not the item was found.
            fragment.updateButtons();
        }
    }

    @Override
    public final void onError(Throwable error) {
        final AppFiles.FileListTab fragment = this.fragment;
        if (!fragment.getLoaderManager2().stopped) {
            fragment.showLoadError(R.string.kpw_util_activity_message_loadError, error);
        }
    }

}
