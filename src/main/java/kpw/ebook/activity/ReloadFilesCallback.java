package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;

import unnamed.ResultCallback2;

/**
 * Reloads the file list after a service call succeeds.
 */
public final class ReloadFilesCallback extends ResultCallback2 {
    public final AppFiles.FileListTab fragment;

    public ReloadFilesCallback(AppFiles.FileListTab fragment) {
        this.fragment = fragment;
        super(fragment.getLoaderManager2().getConnection(0), (Handler) fragment.getLoaderManager2().handler);
    }

    @Override
    public final void onUpdate(Bundle resultData) {
        final AppFiles.FileListTab fragment = this.fragment;
        // Results after the loader manager stopped are ignored, for both success and error.
        if (!fragment.getLoaderManager2().stopped) {
            fragment.reloadFiles();
        }
    }

    @Override
    public final void onError(Throwable error) {
        final AppFiles.FileListTab fragment = this.fragment;
        if (!fragment.getLoaderManager2().stopped) {
            fragment.showError(R.string.kpw_util_activity_message_loadError, error);
        }
    }

}
