/*
 * Fills the export files tab's list from an exportFileList result. On success the shared items
 * list is replaced in full, and then the empty view, scroll position, dock and buttons are
 * refreshed. A message is shown when the result sets fileListMoreData. A null bundle or an error
 * leads to the load-error message, in both cases only while the tab's loader state is alive.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;

import kpw.ebook0.R;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.BundleUtils;
import unnamed.ResultCallback2;
import unnamed.CustomSnackbar;
import unnamed.StringUtils2;

public final class FileListCallback extends ResultCallback2 {
    public final AppFiles.ExportFilesTab host;

    public FileListCallback(AppFiles.ExportFilesTab owner) {
        super(owner.loaderState().requestId(0), (Handler) owner.loaderState().handler);
        host = owner;
    }

    @Override
    public final void onUpdate(Bundle b) {
        AppFiles.ExportFilesTab owner = host;
        ArrayList<Bundle> list = owner.items;
        if (!owner.loaderState().destroyed) {
            if (b != null) {
                // Load entries into the list
                Collection<Bundle> entries = BundleUtils.getCollection(b, "exportFileList");
                RecyclerView recycler = owner.recyclerView;
                // Change notification is switched off before clear and addAll modify the tab's
                // items list.
                recycler.setNotifyOnChange(false);
                list.clear();
                // A null or empty collection leaves the list empty instead of failing.
                if (entries != null && !entries.isEmpty())
                    list.addAll(entries);
                recycler.updateEmptyViewVisibility();
                owner.scrollToItem("fileLabel", true);
                ViewDock d = owner.dock;
                d.showNormal();
                owner.updateButtons();

                // Check for any more data
                if (b.getBoolean("fileListMoreData")) {
                    ViewDock d2 = owner.dock;
                    int[] styles = CustomSnackbar.ATTRS;
                    StringUtils2.showMessage(d2, R.string.kpw_ebook_activity_message_maxListEntries, d2);
                }
            } else
                owner.showLoadError(R.string.kpw_util_activity_message_loadError, null);
        }
    }

    @Override
    public final void onError(Throwable err) {
        AppFiles.ExportFilesTab owner = host;
        if (!owner.loaderState().destroyed)
            owner.showLoadError(R.string.kpw_util_activity_message_loadError, err);
    }
}
