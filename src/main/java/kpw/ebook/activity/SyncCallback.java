/*
 * Takes the storage-roots result for a file tab's picker and hands the picker a starting point and
 * the roots, or on error closes the picker and reports the failure through the tab. Both paths
 * first check the tab's loader state, so a destroyed tab is left alone.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;
import unnamed.DocumentStorageUtils;
import unnamed.FilePickerDialog;
import unnamed.ResultCallback2;
import unnamed.WorkerParams;

/**
 * Callback of the storage-roots query made for a file tab's picker under shared storage: opens the
 * picker on the roots returned, starting at the folder in the row (if any); a failure closes it.
 */
public final class SyncCallback extends ResultCallback2 {
    public final AppFiles.FileListTab tab;
    public final String key;
    public final SettingsRowView row;
    public final FilePickerDialog picker;

    public SyncCallback(AppFiles.FileListTab tab, String key, SettingsRowView row, FilePickerDialog picker) {
        // The callback is tied to connection 0 of the tab's loader state and runs on that state's
        // handler.
        super(tab.loaderState().getConnectionId(0), (Handler) tab.loaderState().handler);
        this.tab = tab;
        this.key = key;
        this.row = row;
        this.picker = picker;
    }

    @Override
    public final void onUpdate(Bundle result) {
        AppFiles.FileListTab tab = this.tab;
        // A destroyed tab, an inactive picker or a null result ends the call, and the picker is
        // left unchanged.
        if (tab.loaderState().destroyed || !this.picker.active || result == null) {
            return;
        }
        String startPath = null;
        if (this.row != null) {
            // The row's value is cleaned first. A path that is not a legacy path is swapped for
            // the string of its document URI, so the picker starts from that URI.
            startPath = WorkerParams.cleanPath(this.row.getStringValue(), true);
            if (startPath != null && !DocumentStorageUtils.isLegacyPath(tab.getAppFiles(), startPath)) {
                startPath = DocumentStorageUtils.getUriForPath(tab.getAppFiles(), startPath, true).toString();
            }
        }
        this.picker.openWithRoots(startPath, tab.getRootPaths(result));
    }

    @Override
    public final void onError(Throwable error) {
        AppFiles.FileListTab tab = this.tab;
        if (tab.loaderState().destroyed) {
            return;
        }
        // The picker is closed before the load error is shown.
        this.picker.dismiss();
        tab.showLoadError(R.string.kpw_util_activity_message_loadError, error);
    }
}
