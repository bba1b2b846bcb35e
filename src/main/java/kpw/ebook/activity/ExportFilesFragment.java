/*
 * Shows a preview of the files being exported, with a book header holding a cover and a file name
 * plus the text content, and then completes the export in the host activity. The JSON, OPF and
 * image paths come from the activity's intent on first creation and from saved state after that.
 * Each onStart runs loadContent, which shows progress, fills placeholder texts and submits
 * ExportTasks to the EBookService held by the loader manager. When the content is already present,
 * or there is nothing to load, loading ends at once and confirmExport sets the title and calls
 * finishExport. The loader is resumed in onResume and paused in onPause.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.text.MessageFormat;
import java.util.Objects;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

import unnamed.BaseFragment2;
import unnamed.BundleUtils;
import unnamed.DeferredRunnable;
import unnamed.ExportTask;
import unnamed.HostCallback;
import unnamed.LoadResultCallback;
import unnamed.LoaderState;
import unnamed.MultiRoleHelper;
import unnamed.ReaderUtils;
import unnamed.BookMetadataHelper;
import unnamed.ServiceIntent;
import unnamed.ViewState;

public class ExportFilesFragment extends BaseFragment2 {
    /**
     * confirmExport does nothing while this is null, and its host must be an ExportFiles activity.
     */
    public HostCallback mHostCallback;
    public ViewDock mViewDock;
    public NestedScrollView mScrollView;
    public View mBookHeader;
    public ImageView mBookCover;
    public TextView mFileName;
    public TextView mExportFileContent;
    /**
     * Any of the three paths may be null or empty; loadContent decides which tasks to run from
     * which of them are set.
     */
    public String mImagePath;
    public String mOpfPath;
    public String mJsonPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String exportFilePathJson;
        final String exportFilePathOpf;
        final String exportFilePathImage;
        // The saved-state keys ("exportFilePath…") differ from the intent extra keys
        // ("exportStoragePath…"); onSaveInstanceState writes the saved-state ones.
        if (savedInstanceState != null) {
            exportFilePathJson = "exportFilePathJson";
            mJsonPath = savedInstanceState.getString(exportFilePathJson);
            exportFilePathOpf = "exportFilePathOpf";
            mOpfPath = savedInstanceState.getString(exportFilePathOpf);
            exportFilePathImage = "exportFilePathImage";
            mImagePath = savedInstanceState.getString(exportFilePathImage);
        } else {
            final Intent intent = getActivity().getIntent();
            final String exportStoragePathJson = "exportStoragePathJson";
            mJsonPath = intent.getStringExtra(exportStoragePathJson);
            final String exportStoragePathOpf = "exportStoragePathOpf";
            mOpfPath = intent.getStringExtra(exportStoragePathOpf);
            final String exportStoragePathImage = "exportStoragePathImage";
            mImagePath = intent.getStringExtra(exportStoragePathImage);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kpw_ebook_internal_export_files_fragment, container, false);
        // requireNonNull makes a missing view id fail here, when the view is created, rather than
        // later.
        mViewDock = Objects.requireNonNull(view.findViewById(R.id.kpw_ebook_activity_ExportFilesFragment));
        mScrollView = Objects.requireNonNull(mViewDock.findViewById(R.id.scrollView));
        mBookHeader = Objects.requireNonNull(mViewDock.findViewById(R.id.bookHeader));
        mBookCover = Objects.requireNonNull(mViewDock.findViewById(R.id.bookCover));
        mFileName = Objects.requireNonNull(mViewDock.findViewById(R.id.fileName));
        mExportFileContent = Objects.requireNonNull(mViewDock.findViewById(R.id.exportFileContent));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadContent();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        final String exportFilePathJson = "exportFilePathJson";
        outState.putString(exportFilePathJson, mJsonPath);
        final String exportFilePathOpf = "exportFilePathOpf";
        outState.putString(exportFilePathOpf, mOpfPath);
        final String exportFilePathImage = "exportFilePathImage";
        outState.putString(exportFilePathImage, mImagePath);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume follows onStart, so this empties the placeholders loadContent just set; an
        // empty content view is what lets a later loadContent call start a load again.
        clearViews();
        getLoaderManager2().resume();
    }

    @Override
    public final void onPause() {
        // The loader is paused before the superclass pause runs.
        getLoaderManager2().pause();
        super.onPause();
    }

    @Override
    public final LoaderState createToolbarItems() {
        // A single ServiceIntent bound to this fragment; loadContent reads its service back as
        // index 0.
        final ServiceIntent[] tasks = new ServiceIntent[]{
                new ServiceIntent(this)
        };
        return new LoaderState(this, tasks);
    }

    /**
     * Without a host callback nothing happens. The title only changes for a non-empty file name,
     * but finishExport is called in both cases.
     */
    public final void confirmExport() {
        if (mHostCallback != null) {
            final String fileName = mFileName.getText().toString();
            final ExportFiles activity = (ExportFiles) mHostCallback.host;
            if (fileName.length() > 0) {
                ReaderUtils.setActivityTitle(activity,
                        MessageFormat.format(activity.getString(R.string.kpw_ebook_activity_name_exportFiles_long),
                                fileName), true);
            }
            activity.finishExport();
        }
    }

    public final void setBookCover(Bitmap cover) {
        if (cover != null) {
            mBookCover.setImageBitmap(cover);
        } else {
            final Context context = requireActivity();
            // With no bitmap, a default cover is used: entry 4 of coverDrawables on extra-large
            // screens, entry 3 otherwise.
            final int coverResId = BookMetadataHelper.isXLargeScreen(context) ? MultiRoleHelper.coverDrawables[4] : MultiRoleHelper.coverDrawables[3];
            mBookCover.setImageDrawable(BundleUtils.getDrawable(context, coverResId));
        }
    }

    public final void finishLoading() {
        // The dock switches to its normal view first, and the DeferredRunnable is posted to the
        // loader's handler so it runs after the current message.
        mViewDock.showNormal();
        ((Handler) getLoaderManager2().handler).post(new DeferredRunnable(this, (byte) 10));
    }

    public final void clearViews() {
        mBookCover.setImageDrawable(null);
        mFileName.setText(null);
        mExportFileContent.setText(null);
    }

    @Override
    public final void loadContent() {
        // Nothing happens until the fragment reports ready.
        if (isReady()) {
            // A load starts only when the content is empty and the dock shows no message.
            // Otherwise the preview counts as done, whether filled or showing an error, and the
            // export is confirmed straight away.
            if (TextUtils.isEmpty(mExportFileContent.getText()) && mViewDock.getMCurrentState() != ViewState.MESSAGE) {
                ViewDock.showProgress(mViewDock, null, 3);

                getLoaderManager2().beginLoad();

                // The book header is shown only when there is no JSON path: a null JSON path gives
                // VISIBLE, while "a.json" gives GONE.
                final int bookHeaderVisibility = TextUtils.isEmpty(mJsonPath) ? View.VISIBLE : View.GONE;
                mBookHeader.setVisibility(bookHeaderVisibility);
                // Placeholder cover, title and content stay in place until the submitted tasks
                // report back.
                setBookCover(null);
                final String noTitle = getString(R.string.kpw_ebook_activity_label_noTitle);
                mFileName.setText(noTitle);
                mExportFileContent.setText(getString(R.string.kpw_ebook_view_label_emptyContent));

                final EBookService service = (EBookService) getLoaderManager2().getService(0);
                if (service != null) {
                    String shareFilePath;
                    // An image path gets its own task, whose callback is built with variant 1.
                    if (!TextUtils.isEmpty(mImagePath)) {
                        shareFilePath = mImagePath;
                        final LoadResultCallback doOnSuccess = new LoadResultCallback(this, (byte) 1);
                        service.submit(new ExportTask(service, shareFilePath, doOnSuccess, (byte) 0));
                    }
                    // The main content path is chosen in the order JSON, OPF, image. For example,
                    // with only an image path set, two tasks go out for the same file, one with
                    // each callback variant.
                    if (!TextUtils.isEmpty(mJsonPath)) {
                        shareFilePath = mJsonPath;
                    } else if (!TextUtils.isEmpty(mOpfPath)) {
                        shareFilePath = mOpfPath;
                    } else if (!TextUtils.isEmpty(mImagePath)) {
                        shareFilePath = mImagePath;
                    } else {
                        shareFilePath = null;
                    }
                    if (shareFilePath != null) {
                        final LoadResultCallback doOnSuccess = new LoadResultCallback(this, (byte) 0);
                        service.submit(new ExportTask(service, shareFilePath, doOnSuccess));
                    } else {
                        finishLoading();
                        confirmExport();
                    }
                } else {
                    // With no service, an error message is shown and the views are cleared; later
                    // calls then see the MESSAGE state and take the confirm branch.
                    final String error = getString(R.string.kpw_util_activity_message_loadError);
                    mViewDock.showMessage(error, null);
                    clearViews();
                }
            } else {
                finishLoading();
                confirmExport();
            }
        }
    }

}
