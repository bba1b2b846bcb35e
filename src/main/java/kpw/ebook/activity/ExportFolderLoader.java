/*
 * Completes an export-folder pick. When the root paths request returns, it works out a starting
 * location and opens the FilePickerDialog with it and the roots read from the result bundle. Only
 * the exportFileFolder key together with a non-null row yields a starting path; every other case
 * passes null. Errors go to the tab's load-error display while its loader state is alive.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.DocumentStorageUtils;
import unnamed.FilePickerDialog;
import unnamed.PathSettings;
import unnamed.ResultCallback2;
import unnamed.WorkerParams;

public final class ExportFolderLoader extends ResultCallback2 {
    public final FilePickerDialog callback;
    public final String key;
    public final SettingsRowView row;
    public final AppFiles.FileListTab owner4;

    public ExportFolderLoader(AppFiles.FileListTab owner, String _key, SettingsRowView _row,
                              FilePickerDialog _callback) {
        super(owner.loaderState().requestId(0), (Handler) owner.loaderState().handler);
        owner4 = owner;
        key = _key;
        row = _row;
        callback = _callback;
    }

    @Override
    public final void onUpdate(Bundle b) {
        AppFiles.FileListTab owner = owner4;
        AppFiles c = owner.getAppFiles();
        // Nothing happens unless the loader state is alive, a result bundle arrived, and the
        // picker's ready flag is set.
        if (!owner.loaderState().destroyed && b != null && callback.ready) {
            // Fetch initial path
            String initPath;
            if ("exportFileFolder".equals(key)) {
                if (row != null) {
                    int mode = PathSettings.MODE;
                    initPath = row.getStringValue();
                    // The row text is normalised first, and a null result throws at the next line.
                    // Non-legacy paths are then replaced by the string form of their URI, while
                    // legacy paths are passed on as the normalised path.
                    initPath = WorkerParams.normalizePath(initPath, true);
                    initPath.getClass();
                    if (!DocumentStorageUtils.isLegacyPath(c, initPath))
                        initPath = DocumentStorageUtils.getUriForPath(c, initPath, true).toString();
                } else
                    initPath = null;
            } else
                initPath = null;
            callback.openWithRoots(initPath, owner.getRootPaths(b));
        }
    }

    @Override
    public final void onError(Throwable err) {
        AppFiles.FileListTab owner = owner4;
        if (!owner.loaderState().destroyed)
            owner.showLoadError(R.string.kpw_util_activity_message_loadError, err);
    }
}
