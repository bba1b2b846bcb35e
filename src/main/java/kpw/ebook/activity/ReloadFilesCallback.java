/*
 * Callback for a task on a font files tab: success reloads the tab's font files, and an error
 * shows the generic load error. Its id comes from the tab's loader state through nextId(0), and
 * its results are delivered on that state's handler.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook0.R;

import unnamed.ResultCallback2;

public final class ReloadFilesCallback extends ResultCallback2 {
    public final AppFiles.FontFilesTab fragment;

    public ReloadFilesCallback(AppFiles.FontFilesTab fragment) {
        super(fragment.loaderState().nextId(0), fragment.loaderState().handler);
        this.fragment = fragment;
    }

    @Override
    public final void onUpdate(Bundle resultData) {
        final AppFiles.FontFilesTab fragment = this.fragment;
        // Results after the loader state closed are ignored, for both success and error.
        if (!fragment.loaderState().closed) {
            fragment.reloadFontFiles();
        }
    }

    @Override
    public final void onError(Throwable error) {
        final AppFiles.FontFilesTab fragment = this.fragment;
        if (!fragment.loaderState().closed) {
            // The throwable is passed on together with the generic message, so the message does
            // not depend on the kind of failure.
            fragment.showLoadError(R.string.kpw_util_activity_message_loadError, error);
        }
    }

}
