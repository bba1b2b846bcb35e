/*
 * Delivers the results of the export-files screen's load tasks to its fragment, posting on the
 * fragment loader manager's handler under a request id taken from it. For task type 0, a result
 * fills the file name and content views, then ends loading and asks to confirm the export; an
 * error or a null result shows the load-error warning and clears the views. Any other task type
 * only sets the book cover from the result's image. Nothing is applied once the loader manager has
 * stopped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.TextView;

import kpw.ebook.activity.ExportFilesFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class LoadResultCallback extends ResultCallback2 {
    public final byte taskType;
    public final ExportFilesFragment fragment;

    public LoadResultCallback(ExportFilesFragment fragment, byte taskType) {
        // The request id and the delivery handler both come from the fragment's loader manager, so
        // results arrive on that handler's thread.
        super(fragment.getLoaderManager2().requestId(0), (Handler) fragment.getLoaderManager2().handler);
        this.taskType = taskType;
        this.fragment = fragment;
    }

    private void ignoreError(Throwable error) {}

    @Override
    public final void onError(Throwable error) {
        // Only type 0 reacts to errors; for other types a failed load leaves the current cover as
        // it is.
        switch (taskType) {
            case 0: {
                // Results are dropped once the loader manager has stopped, so a stale
                // load cannot overwrite the views.
                if (!fragment.getLoaderManager2().stopped) {
                    ViewDock viewDock = fragment.mViewDock;
                    if (viewDock == null) {
                        // The view must be bound before a result arrives; when it is not, the
                        // branch ends in an exception.
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    viewDock.showWarning(fragment.getString(R.string.kpw_util_activity_message_loadError), error);
                    fragment.clearViews();
                }
                break;
            }
        }
    }

    @Override
    public final void onUpdate(Bundle result) {
        switch (taskType) {
            case 0: {
                if (!fragment.getLoaderManager2().stopped) {
                    // A null result counts as a failed load and gets the same warning, with no
                    // cause attached.
                    if (result == null) {
                        ViewDock viewDock = fragment.mViewDock;
                        if (viewDock == null) {
                            DocumentStorageUtils.throwUninitialized("mViewDock");
                            throw null;
                        }
                        viewDock.showWarning(fragment.getString(R.string.kpw_util_activity_message_loadError), null);
                        fragment.clearViews();
                    } else {
                        String exportFileName = result.getString("exportFileName");
                        {
                            TextView textView = fragment.mFileName;
                            if (textView == null) {
                                DocumentStorageUtils.throwUninitialized("mFileName");
                                throw null;
                            }
                            // A missing or empty name shows the no-title label, so "" becomes that
                            // label.
                            textView.setText((exportFileName != null && exportFileName.length() != 0) ? exportFileName : fragment.getString(R.string.kpw_ebook_activity_label_noTitle));
                        }
                        String exportFileContent = result.getString("exportFileContent");
                        {
                            TextView textView = fragment.mExportFileContent;
                            if (textView == null) {
                                DocumentStorageUtils.throwUninitialized("mExportFileContent");
                                throw null;
                            }
                            // Missing or empty content shows the empty-content label in place of a
                            // blank view.
                            textView.setText((exportFileContent == null || exportFileContent.length() == 0) ? fragment.getString(R.string.kpw_ebook_view_label_emptyContent) : exportFileContent);
                        }
                        // Runs only after both views hold the loaded text.
                        fragment.finishLoading();
                        fragment.confirmExport();
                    }
                }
                break;
            }
            default: {
                if (!fragment.getLoaderManager2().stopped && result != null) {
                    // On API 33 and later the image is read through SdkCompat, on older releases
                    // through the untyped getParcelable; either way it is cast to Bitmap.
                    fragment.setBookCover((Bitmap) (Build.VERSION.SDK_INT >= 33 ? (Parcelable) SdkCompat.getExportImage(result) : result.getParcelable("exportFileImage")));
                }
                break;
            }
        }
    }
}
