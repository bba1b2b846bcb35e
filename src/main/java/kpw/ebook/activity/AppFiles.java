/*
 * Presents a tabbed screen of three pages, an error log, a list of exported files and a list of
 * font files, and receives every file-picker callback for them. Calls that carry a picker key are
 * routed to the page that owns that key, and the remaining calls go to whichever page is showing.
 * FileListTab is the base of the two list pages: it holds the row bundles and a busy marker,
 * attaches its loader state in onStart and detaches it in onStop, and loads or scrolls in
 * onPageShown once the service is bound. A page action opens a picker through startExportAction
 * with a key as its tag; the picker's result then comes back through this activity to the page's
 * recordExport, which submits a service task with a receiver.
 */
package kpw.ebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.service.ErrorLogService;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.AndroidUtils;
import unnamed.ArrayUtils;
import unnamed.BaseFragment;
import unnamed.BookEntry;
import unnamed.BookMetadataHelper;
import unnamed.BoundServiceConnection;
import unnamed.BundleUtils;
import unnamed.CancelClickListener;
import unnamed.CopyFileTask;
import unnamed.CustomSnackbar;
import unnamed.DividerItemDecoration;
import unnamed.DocumentStorageUtils;
import unnamed.ErrorLogCallback;
import unnamed.ErrorLogTask;
import unnamed.ErrorLogs;
import unnamed.ExportResult;
import unnamed.ExportService;
import unnamed.ExportTask;
import unnamed.FilePickerDialog;
import unnamed.FilePickerDialogFragment;
import unnamed.FlagSet;
import unnamed.FontListLoader;
import unnamed.FontPickerDialog;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.MainThread;
import unnamed.PathListener;
import unnamed.ReaderUtils;
import unnamed.BaseListAdapter;
import unnamed.RecyclerContextMenuInfo;
import unnamed.ResultCallback4;
import unnamed.ServiceTask;
import unnamed.ServiceTask2;
import unnamed.ServiceTask3;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TabPagerAdapter;
import unnamed.TabbedActivity;
import unnamed.ToolbarActivity;
import unnamed.ViewTask;
import unnamed.WorkerParams;

/**
 * Hosts the pages through pagerAdapter and implements the picker callbacks itself, so pickers can
 * report to the activity while the pages do the work.
 */
public class AppFiles extends TabbedActivity implements ExportService, PathListener, ResultCallback4 {
    public static final int NO_MODE = 0;
    /**
     * The four key strings serve both as picker dialog tags, set in startExportAction, and as
     * routing keys: ERROR_LOG_FOLDER_KEY selects page 0, the two export keys select page 1 and
     * ADD_FONT_FILES_KEY selects page 2.
     */
    public static final String ERROR_LOG_FOLDER_KEY = "errorLogFolder";
    public static final String EXPORT_FILE_FOLDER_KEY = "exportFileFolder";
    public static final String COPY_EXPORT_FILE_KEY = "copyExportFile";
    public static final String ADD_FONT_FILES_KEY = "addFontFiles";
    /**
     * getLayoutId, getNavigationIconRes and getThemeRes return these three ids unchanged.
     */
    public final int layoutRes = R.layout.kpw_ebook_app_files;
    /**
     * This one adapter is both handed to the pager by createPagerAdapter and used for every index
     * lookup below, so routing reaches the same fragment instances the pager shows.
     */
    public final AppFilesPagerAdapter pagerAdapter = new AppFilesPagerAdapter(this);
    public final int iconRes = R.drawable.kpw_ebook_io_nav;
    public final int themeRes = R.style.kpw_util_baseTheme_overlay;
    /**
     * hasTabs returns this value, so it always reports true.
     */
    public final boolean keepAlive = true;

    @Override
    public final boolean onMenuItemSelected(MenuItem menu) {
        // Throws NullPointerException for a null item before any lookup.
        menu.getClass();
        boolean pager;
        if (menu.getItemId() == R.id.refresh) {
            // The page is looked up by the pager's current index, so refresh acts only on the
            // visible page.
            BaseFragment current = pagerAdapter.getFragment(getViewPager().getCurrentItem());
            ExportTabBase exportTabBaseItem = current instanceof ExportTabBase ? (ExportTabBase) current : null;
            if (exportTabBaseItem != null) {
                exportTabBaseItem.refresh();
            }
            pager = true;
        } else {
            pager = false;
        }
        return pager;
    }

    @Override
    public final void onMenuCreated(Menu menu, boolean z) {
        getMenuInflater().inflate(R.menu.kpw_ebook_appfiles_options, menu);
    }

    @Override
    public final void onToolbarsCreated() {
        updateMenus(0, null);
    }

    // Routes the call to the tab that owns the given picker key.
    @Override
    public final void notifyFailure(String str) {
        ExportService baseItem = null;
        ExportService fragment;
        if (str != null) {
            TabPagerAdapter adapter = pagerAdapter;
            // Each case compares the key's hash and then confirms with equals, so an unrelated
            // string that shares a hash matches no page. A null or unknown key leaves no target,
            // and the call is dropped.
            switch (str.hashCode()) {
                // The casts assume fixed page order: index 0 is the error-log tab, 1 the export
                // tab and 2 the font tab. A different page at one of these indices would throw
                // ClassCastException.
                case -1701190713:
                    if (str.equals(ADD_FONT_FILES_KEY))
                        baseItem = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (str.equals(ERROR_LOG_FOLDER_KEY)) {
                        baseItem = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (str.equals(COPY_EXPORT_FILE_KEY))
                        baseItem = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (str.equals(EXPORT_FILE_FOLDER_KEY)) {
                        baseItem = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        } else {
            baseItem = null;
        }
        fragment = baseItem;
        // Only a page found by key is told; otherwise the failure is ignored.
        if (fragment != null)
            fragment.notifyFailure(str);
    }

    @Override
    public final int getLayoutId() {
        return layoutRes;
    }

    @Override
    public final int getNavigationIconRes() {
        return iconRes;
    }

    @Override
    public final void onMessage(String str) {
        BaseFragment current = pagerAdapter.getFragment(getViewPager().getCurrentItem());
        ErrorLogTab errorTab = current instanceof ErrorLogTab ? (ErrorLogTab) current : null;
        if (errorTab != null)
            errorTab.getErrorLogFragment();
    }

    @Override
    public final boolean hasTabs() {
        return keepAlive;
    }

    @Override
    public final TabPagerAdapter createPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public final int getThemeRes() {
        return themeRes;
    }

    @Override
    public final void onPathSelected(String fullPath, String title) {
        title.getClass();
        PathListener frag = null;
        PathListener listener;
        if (fullPath != null) {
            TabPagerAdapter adapter = pagerAdapter;
            // Uses the same key-to-page table as notifyFailure.
            switch (fullPath.hashCode()) {
                case -1701190713:
                    if (fullPath.equals(ADD_FONT_FILES_KEY))
                        frag = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (fullPath.equals(ERROR_LOG_FOLDER_KEY)) {
                        frag = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (fullPath.equals(COPY_EXPORT_FILE_KEY))
                        frag = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (fullPath.equals(EXPORT_FILE_FOLDER_KEY)) {
                        frag = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        } else {
            frag = null;
        }
        listener = frag;
        if (listener != null)
            listener.onPathSelected(fullPath, title);
    }

    @Override
    public final void refreshOnResume() {
        dispatchResumeCallbacks();
        MainThread.handler.postDelayed(new ViewTask(this, (byte) 3), 100L);
    }

    @Override
    public final void recordExport(String dialogTag, String fileName, String fileLabel) {
        ExportService fragment = null;
        if (dialogTag != null) {
            TabPagerAdapter adapter = pagerAdapter;
            switch (dialogTag.hashCode()) {
                case -1701190713:
                    if (dialogTag.equals(ADD_FONT_FILES_KEY))
                        fragment = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (dialogTag.equals(ERROR_LOG_FOLDER_KEY)) {
                        fragment = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (dialogTag.equals(COPY_EXPORT_FILE_KEY))
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (dialogTag.equals(EXPORT_FILE_FOLDER_KEY)) {
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        }
        if (fragment != null)
            fragment.recordExport(dialogTag, fileName, fileLabel);
    }

    /**
     * A null or unknown key returns 0. A null path throws before routing.
     */
    @Override
    public final int findPathIndex(String dialogTag, String path) {
        // The path is null-checked before routing, so a null path throws even for an unknown key.
        path.getClass();
        PathListener listener = null;
        if (dialogTag != null) {
            TabPagerAdapter adapter = pagerAdapter;
            switch (dialogTag.hashCode()) {
                case -1701190713:
                    if (dialogTag.equals(ADD_FONT_FILES_KEY))
                        listener = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (dialogTag.equals(ERROR_LOG_FOLDER_KEY)) {
                        listener = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (dialogTag.equals(COPY_EXPORT_FILE_KEY))
                        listener = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (dialogTag.equals(EXPORT_FILE_FOLDER_KEY)) {
                        listener = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        }
        if (listener != null) {
            // The owning page's answer is returned; the list pages ask the open picker dialog.
            return listener.findPathIndex(dialogTag, path);
        }
        return 0;
    }

    @Override
    public final String resolveExportPath(String dialogTag, String fileName, String fileLabel) {
        ExportService self = null;
        if (dialogTag != null) {
            TabPagerAdapter adapter = pagerAdapter;
            switch (dialogTag.hashCode()) {
                case -1701190713:
                    if (dialogTag.equals(ADD_FONT_FILES_KEY))
                        self = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (dialogTag.equals(ERROR_LOG_FOLDER_KEY)) {
                        self = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (dialogTag.equals(COPY_EXPORT_FILE_KEY))
                        self = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (dialogTag.equals(EXPORT_FILE_FOLDER_KEY)) {
                        self = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        }
        if (self != null) {
            return self.resolveExportPath(dialogTag, fileName, fileLabel);
        }
        return null;
    }

    @Override
    public final void startExport(String str, FilePickerDialog dialog, boolean z) {
        ExportService fragment = null;
        if (str != null) {
            TabPagerAdapter adapter = pagerAdapter;
            switch (str.hashCode()) {
                case -1701190713:
                    if (str.equals(ADD_FONT_FILES_KEY))
                        fragment = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (str.equals(ERROR_LOG_FOLDER_KEY)) {
                        fragment = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (str.equals(COPY_EXPORT_FILE_KEY))
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (str.equals(EXPORT_FILE_FOLDER_KEY)) {
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        }
        if (fragment != null)
            fragment.startExport(str, dialog, z);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The base class sets up the layout before the pager and toolbar set-up below can find
        // their views.
        super.onCreate(bundle);
        setupToolbarAndPager();
        View view = findViewById(R.id.appBar);
        // The layout must contain the app bar; otherwise this throws before the toolbar is
        // configured.
        view.getClass();
        ToolbarActivity.setToolbars(this, (Toolbar) view, null, null, null, 14);
        View fabView = findViewById(R.id.fab);
        // The floating button's clicks go to a CancelClickListener bound to this activity.
        fabView.setOnClickListener(new CancelClickListener(this, (byte) 4));
    }

    @Override
    public final ExportResult loadBook(String str) {
        ExportService fragment = null;
        if (str != null) {
            TabPagerAdapter adapter = pagerAdapter;
            switch (str.hashCode()) {
                case -1701190713:
                    if (str.equals(ADD_FONT_FILES_KEY))
                        fragment = (FontFilesTab) adapter.getFragment(2);
                    break;
                case -315998294:
                    if (str.equals(ERROR_LOG_FOLDER_KEY)) {
                        fragment = (ErrorLogTab) adapter.getFragment(0);
                    }
                    break;
                case 78184613:
                    if (str.equals(COPY_EXPORT_FILE_KEY))
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    break;
                case 163041246:
                    if (str.equals(EXPORT_FILE_FOLDER_KEY)) {
                        fragment = (ExportFilesTab) adapter.getFragment(1);
                    }
                    break;
            }
        }
        if (fragment != null) {
            return fragment.loadBook(str);
        }
        return null;
    }

    @Override
    public final void onBundleEvent(Bundle bundle, String str, boolean z) {
        BaseFragment current = pagerAdapter.getFragment(getViewPager().getCurrentItem());
        ErrorLogTab baseItem = current instanceof ErrorLogTab ? (ErrorLogTab) current : null;
        if (baseItem != null)
            baseItem.onBundleEvent(bundle, str, z);
    }

    @Override
    public final void onEvent(int i, String str, String str2, String str3) {
        BaseFragment current = pagerAdapter.getFragment(getViewPager().getCurrentItem());
        ExportService fragment = current instanceof ExportService ? (ExportService) current : null;
        if (fragment != null)
            fragment.onEvent(i, str, str2, str3);
    }

    /**
     * Common base of the three pages. It gives each page access to the host activity and ties the
     * pager's content loading to the page's own refresh.
     */
    public abstract static class ExportTabBase extends BaseFragment {
        public final AppFiles getAppFiles() {
            // getActivity is null while the fragment is detached, so this throws then, and it
            // throws ClassCastException under any host other than AppFiles.
            TabbedActivity act = (TabbedActivity) getActivity();
            act.getClass();
            return (AppFiles) act;
        }

        public abstract void refresh();

        /**
         * Enables the page's controls to match its state.
         */
        public abstract void updateButtons();

        @Override
        public final void loadContent() {
            refresh();
        }
    }

    /**
     * A thin wrapper around a child ErrorLogFragment found by id. Each callback is forwarded to
     * that child when it exists and has no effect when it does not.
     */
    public static final class ErrorLogTab extends ExportTabBase implements ExportService, PathListener, ResultCallback4 {
        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            layoutInflater.getClass();
            View view;
            view = layoutInflater.inflate(R.layout.kpw_ebook_template_error_log, viewGroup, false);
            // The link from the child back to this tab is set only if the child is already
            // registered when the view is inflated.
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.appFilesRef = new AppFilesHolder(this);
            }
            view.getClass();
            return view;
        }

        @Override
        public final void notifyFailure(String str) {
            getErrorLogFragment();
        }

        @Override
        public final void onMessage(String str) {
            getErrorLogFragment();
        }

        @Override
        public final void updateButtons() {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.updateButtons();
            }
        }

        @Override
        public final void refresh() {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null && !errorLog.isPathEmpty()) {
                ErrorLogService service = (ErrorLogService) errorLog.loaderState().getService(100);
                if (service != null) {
                    ErrorLogCallback callback = new ErrorLogCallback(errorLog, (byte) 1);
                    service.submit(new ErrorLogTask(service, callback, (byte) 1));
                }
            }
        }

        @Override
        public final void onPathSelected(String dialogTag, String path) {
            path.getClass();
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.onPathSelected(dialogTag, path);
            }
        }

        public final ErrorLogFragment getErrorLogFragment() {
            // Looks in this tab's child fragment manager, so the result can be null and every
            // caller checks it.
            return (ErrorLogFragment) getChildFragmentManager().findFragmentById(R.id.kpw_ebook_activity_errorLog_fragment);
        }

        @Override
        public final void recordExport(String dialogTag, String fileName, String fileLabel) {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.recordExport(dialogTag, fileName, fileLabel);
            }
        }

        @Override
        public final int findPathIndex(String dialogTag, String path) {
            path.getClass();
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                return errorLog.findPathIndex(dialogTag, path);
            }
            return 0;
        }

        @Override
        public final String resolveExportPath(String dialogTag, String fileName, String fileLabel) {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                return errorLog.resolveExportPath(dialogTag, fileName, fileLabel);
            }
            return null;
        }

        @Override
        public final void startExport(String str, FilePickerDialog dialog, boolean z) {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.startExport(str, dialog, z);
            }
        }

        @Override
        public final ExportResult loadBook(String str) {
            getErrorLogFragment();
            return null;
        }

        @Override
        public final void onBundleEvent(Bundle bundle, String str, boolean z) {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.onBundleEvent(bundle, str, z);
            }
        }

        @Override
        public final void onEvent(int i, String str, String str2, String str3) {
            ErrorLogFragment errorLog = getErrorLogFragment();
            if (errorLog != null) {
                errorLog.onEvent(i, str, str2, str3);
            }
        }
    }

    /**
     * Lists the files in the chosen export folder and lets the user view, copy or delete them. The
     * folder is chosen through a picker keyed EXPORT_FILE_FOLDER_KEY, and copies go through one
     * keyed COPY_EXPORT_FILE_KEY.
     */
    public static class ExportFilesTab extends FileListTab implements ExportService, PathListener {
        /**
         * exportDirPath and exportDirLabel must both be non-empty for the folder to count as
         * known; see isExportDirEmpty.
         */
        public String exportDirPath;
        public String exportDirLabel;
        /**
         * Set when a CopyFileTask is submitted and cleared by clearSelection. While it is set, a
         * failure report for the copy key leaves the selection in place.
         */
        public boolean copying;
        /**
         * These three views are bound in createContentView and set to null in clearViews.
         */
        public Button defaultButton;
        public Button hideShowButton;
        public SettingsRowView exportDirRow;

        @Override
        public final boolean onContextItemSelected(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.viewExportItem) {
                openExportFile(getExportItemBundle(menuItem));
                return true;
            }
            Bundle exportBundle;
            if (menuItem.getItemId() == R.id.copyExportItem) {
                exportBundle = getExportItemBundle(menuItem);
                if (currentItemLabel == null) {
                    currentItemLabel = exportBundle.getString("fileLabel");
                    // Mask 2 drops the settings row but keeps the bundle, so startExportAction
                    // stores this item's fileStoragePath in storagePath. That becomes the source
                    // when the picker's folder arrives in recordExport.
                    startExportAction(this, COPY_EXPORT_FILE_KEY, null, exportBundle, 2);
                }
            } else if (menuItem.getItemId() == R.id.deleteExportItem) {
                exportBundle = getExportItemBundle(menuItem);
                if (currentItemLabel == null) {
                    currentItemLabel = exportBundle.getString("fileLabel");
                    // With no service, the marker is released and an error is shown. Otherwise an
                    // ExportTask for the item's storage path is submitted, and a FileListReceiver
                    // bound to this tab gets its result.
                    EBookService service = (EBookService) loaderState().getService(0);
                    if (service == null) {
                        clearSelection();
                        showLoadError(R.string.kpw_util_activity_message_loadError, null);
                    } else {
                        String s = exportBundle.getString("fileStoragePath");
                        // An item bundle without fileStoragePath throws here, after the marker has
                        // already been set.
                        s.getClass();
                        service.submit(new ExportTask(service, s, new FileListReceiver(this)));
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public final void notifyFailure(String str) {
            if (AppFiles.COPY_EXPORT_FILE_KEY.equals(str) && !copying) {
                clearSelection();
            }
        }

        @Override
        public final LoaderState createLoaderState() {
            return new LoaderState(this, new BoundServiceConnection[]{new ExportServiceConnection(this)});
        }

        @Override
        public final void updateButtons() {
            boolean enabled = !isExportDirEmpty() && isReady();
            Button button = hideShowButton;
            button.getClass();
            ReaderUtils.setButtonEnabled(button, enabled);
            button = defaultButton;
            button.getClass();
            ReaderUtils.setButtonEnabled(button, (enabled && !DocumentStorageUtils.areEqual(exportDirPath, exportDirLabel)));
            SettingsRowView row = exportDirRow;
            row.getClass();
            row.setEnabled(enabled);
        }

        @Override
        public final void refresh() {
            if (!isExportDirEmpty()) {
                reloadExportFiles();
            }
        }

        @Override
        public final void onPathSelected(String dialogTag, String path) {
            path.getClass();
            // The open picker is found by its fragment tag; with no picker showing, the selection
            // is ignored.
            FilePickerDialogFragment picker = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(getAppFiles(), "kpw.util.view.FilePickerDialog");
            if (picker != null) {
                picker.onPathSelected(dialogTag, path);
            }
        }

        @Override
        public final void onPageShown() {
            super.onPageShown();
            // Acts only when the view exists, the host is alive and this page is the one showing.
            if (isCreated() && isAlive(getAppFiles()) && isPageVisible()) {
                if (!isExportDirEmpty()) {
                    // restorePending is true from onStart until onPause. On the first show after a
                    // start, the remembered label is scrolled to and then cleared; a show after a
                    // pause without a stop scrolls but keeps the label.
                    scrollToItem("fileLabel", restorePending);
                } else {
                    ViewDock viewDock = dock;
                    viewDock.getClass();
                    // With no folder known, a progress state is shown and the service connected.
                    // The folder configuration is then requested through LoadBooksRequest, and
                    // ConfigLoadReceiver gets the reply.
                    ViewDock.showProgress(viewDock, null, 3);
                    loaderState().connect();
                    EBookService service = (EBookService) loaderState().getService(0);
                    if (service == null) {
                        showLoadError(R.string.kpw_util_activity_message_loadError, null);
                    } else {
                        Integer flags = new FlagSet(2, 4).flags;
                        service.submit(new LoadBooksRequest(service, 1, null, null, flags, new ConfigLoadReceiver(this)));
                    }
                }
            }
        }

        @Override
        public final void clearViews() {
            super.clearViews();
            defaultButton = null;
            hideShowButton = null;
            exportDirRow = null;
        }

        @Override
        public final void recordExport(String dialogTag, String fileName, String fileLabel) {
            // The folder key stores a new export folder. The copy key copies the selected file to
            // the file of its name in the chosen folder. Any other key is ignored.
            if (AppFiles.EXPORT_FILE_FOLDER_KEY.equals(dialogTag)) {
                // setExportDir ignores a folder equal to the current one, so picking the same
                // folder again submits nothing.
                setExportDir(DocumentStorageUtils.resolvePathUri(getAppFiles(), fileName));
            } else if (AppFiles.COPY_EXPORT_FILE_KEY.equals(dialogTag)) {
                // The target is the chosen folder combined with the selected item's label. The
                // source is storagePath, which startExportAction set from the item's bundle; a
                // null storagePath throws at the submit.
                String path = DocumentStorageUtils.combinePath(getAppFiles(), DocumentStorageUtils.resolvePathUri(getAppFiles(), fileName), currentItemLabel);
                EBookService service = (EBookService) loaderState().getService(0);
                if (service == null) {
                    // With no service, the selection is released and a copy-failed message is
                    // shown in the dock.
                    clearSelection();
                    ViewDock viewDock = dock;
                    viewDock.getClass();
                    StringUtils2.showText(viewDock, R.string.kpw_ebook_activity_message_fileCopyFailed, viewDock);
                } else {
                    // The flag is set before the submit, so a failure report for the copy picker
                    // arriving after it no longer clears the selection.
                    copying = true;
                    String s = storagePath;
                    s.getClass();
                    service.submit(new CopyFileTask(service, s, path, new FileCopyReceiver(this)));
                }
            }
        }

        @Override
        public final int findPathIndex(String dialogTag, String path) {
            path.getClass();
            FilePickerDialogFragment picker = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(getAppFiles(), "kpw.util.view.FilePickerDialog");
            if (picker != null) {
                return picker.findPathIndex(dialogTag, path);
            }
            return 0;
        }

        @Override
        public final String resolveExportPath(String dialogTag, String fileName, String fileLabel) {
            String label = BookMetadataHelper.findDirNameForPath(getAppFiles(), fileName);
            if (label != null) {
                return MessageFormat.format(getString(R.string.kpw_ebook_activity_message_reservedFolder), label);
            }
            return null;
        }

        @Override
        public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            layoutInflater.getClass();
            View view = layoutInflater.inflate(R.layout.kpw_ebook_internal_exportfiles_fragment, viewGroup, false);
            view.getClass();
            ViewDock viewDock = view.findViewById(R.id.kpw_ebook_activity_exportFiles_fragment);
            dock = viewDock;
            viewDock.getClass();
            Button button = viewDock.findViewById(R.id.defaultButton);
            defaultButton = button;
            button.getClass();
            button.setOnClickListener(new SettingsButtonClickListener(this, (byte) 0));
            viewDock = dock;
            viewDock.getClass();
            button = (Button) viewDock.findViewById(R.id.hideShowButton);
            hideShowButton = button;
            button.getClass();
            button.setOnClickListener(new SettingsButtonClickListener(this, (byte) 1));
            viewDock = dock;
            viewDock.getClass();
            SettingsRowView editableView = viewDock.findViewById(R.id.exportDirPath);
            exportDirRow = editableView;
            editableView.getClass();
            editableView.setOnEditButtonClickListener(new ExportFolderClickListener(this));
            // The forced update sets exportDirPath to null and blanks the row until the
            // configuration arrives.
            updateDirLabel(null, true);
            setupList(R.id.exportFileList);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.getClass();
            // The list's position resolver is a FileListSource bound to this tab, and its adapter
            // is built over the items list.
            recyclerView.setResolveListPositionHandler(new FileListSource(this));
            recyclerView = this.recyclerView;
            recyclerView.getClass();
            recyclerView.setAdapter(new ExportFileAdapter(this, items));
            updateButtons();
            return view;
        }

        @Override
        public final void resetItems() {
            exportDirPath = null;
            exportDirLabel = null;
            super.resetItems();
        }

        @Override
        public final void startExport(String str, FilePickerDialog filePickerDialog, boolean b) {
            syncWithDialog(str, filePickerDialog, b, exportDirRow);
        }

        @Override
        public final void clearSelection() {
            super.clearSelection();
            copying = false;
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.getClass();
            view.getClass();
            super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
            contextMenuInfo.getClass();
            RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo) contextMenuInfo;
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.getClass();
            BaseListAdapter adapter = recyclerView.getAdapter();
            adapter.getClass();
            Bundle bundle = ((ExportFileAdapter) adapter).getBundle(menuInfo.position);
            bundle.getClass();
            String label = bundle.getString("fileLabel");
            label.getClass();
            boolean idle = currentItemLabel == null;
            getAppFiles().getMenuInflater().inflate(R.menu.kpw_ebook_exportfiles_context, contextMenu);
            MenuItem viewItem = contextMenu.findItem(R.id.viewExportItem);
            // Book archives cannot be viewed directly.
            boolean viewable = idle ? (label.toLowerCase(Locale.ROOT).endsWith(".epub") || label.toLowerCase(Locale.ROOT).endsWith(".zip") ? false : true) : false;
            // With no pending action, "Book.EPUB" is lowercased and disables View, while
            // "cover.jpg" enables it. A pending action disables all three items.
            ReaderUtils.setMenuItemEnabled(viewItem, viewable);
            ReaderUtils.setMenuItemEnabled(contextMenu.findItem(R.id.copyExportItem), idle);
            ReaderUtils.setMenuItemEnabled(contextMenu.findItem(R.id.deleteExportItem), idle);
        }

        public final Bundle getExportItemBundle(MenuItem menuItem) {
            // Uses the same position lookup as the context menu; missing menu info or a missing
            // bundle throws.
            ContextMenu.ContextMenuInfo info = menuItem.getMenuInfo();
            info.getClass();
            RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo) info;
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.getClass();
            BaseListAdapter adapter = recyclerView.getAdapter();
            adapter.getClass();
            Bundle bundle = ((ExportFileAdapter) adapter).getBundle(menuInfo.position);
            bundle.getClass();
            return bundle;
        }

        public final void openExportFile(Bundle bundle) {
            // The busy marker is taken here too, so a view request while another action is pending
            // is ignored.
            if (currentItemLabel == null) {
                currentItemLabel = bundle.getString("fileLabel");
                Intent intent = new Intent(getActivity(), ExportFiles.class);
                Bundle extras = new Bundle();
                String s = bundle.getString("fileStoragePath");
                s.getClass();
                String lower = s.toLowerCase(Locale.ROOT);
                lower.getClass();
                // Extension tests use the lowercased path, so case is ignored. A .json file is
                // passed alone, and an .epub or .zip gets no path extra.
                if (lower.endsWith(".json")) {
                    extras.putString("exportStoragePathJson", s);
                } else if (!(lower.endsWith(".epub") || lower.endsWith(".zip"))) {
                    // Collect the files that share this file's base name.
                    String baseNameOfPath = StringUtils.substringAfterLast(StringUtils.substringBeforeLast(s, ".", 6), s);
                    Iterator<Bundle> it = items.iterator();
                    it.getClass();
                    while (it.hasNext()) {
                        Bundle exportBundle = it.next();
                        exportBundle.getClass();
                        String itemPath = exportBundle.getString("fileStoragePath");
                        itemPath.getClass();
                        String lower2 = itemPath.toLowerCase(Locale.ROOT);
                        lower2.getClass();
                        // The selected file matches itself. Among matches, an .opf goes under
                        // exportStoragePathOpf, an archive is skipped and anything else goes under
                        // exportStoragePathImage. Bundle.putString replaces earlier values, so the
                        // last image match in items wins.
                        if (StringUtils.substringAfterLast(StringUtils.substringBeforeLast(itemPath, ".", 6), itemPath).equals(baseNameOfPath)) {
                            String label = null;
                            if (lower2.endsWith(".opf")) {
                                label = "exportStoragePathOpf";
                            } else if (lower2.endsWith(".epub") || lower2.endsWith(".zip")) {
                                label = null;
                            } else {
                                label = "exportStoragePathImage";
                            }
                            if (label != null) {
                                extras.putString(label, itemPath);
                            }
                        }
                    }
                }
                intent.putExtras(extras);
                startActivity(intent);
            }
        }

        public final boolean isExportDirEmpty() {
            // Returns true if either the path or the label is null or empty.
            CharSequence dirPath = this.exportDirPath;
            return dirPath == null || dirPath.length() == 0 || exportDirLabel == null || exportDirLabel.length() == 0;
        }

        public final void setExportDir(String str) {
            // Asking for the current path again is a no-op. Any other path goes to the service
            // together with ConfigLoadReceiver.
            if (!DocumentStorageUtils.areEqual(exportDirPath, str)) {
                EBookService eBookService = (EBookService) loaderState().getService(0);
                // With no service, the load error is shown and the folder is not changed.
                if (eBookService == null) {
                    showLoadError(R.string.kpw_util_activity_message_loadError, null);
                } else {
                    Bundle args = new Bundle();
                    // The requested folder is passed to the service in a bundle under
                    // exportDirPath.
                    args.putString("exportDirPath", str);
                    eBookService.submit(new ServiceTask2(eBookService, 1, args, new ConfigLoadReceiver(this), (byte) 0));
                }
            }
        }

        public final void updateDirLabel(String str, boolean z) {
            // The flag forces the update even when the path is unchanged. Only exportDirPath and
            // the row text change, and exportDirLabel is left as it was.
            if (z || !DocumentStorageUtils.areEqual(exportDirPath, str)) {
                exportDirPath = str;
                String string = null;
                SettingsRowView view = exportDirRow;
                view.getClass();
                if (exportDirPath != null) {
                    AppFiles context = getAppFiles();
                    String filePath = exportDirPath;
                    filePath.getClass();
                    // The row shows the display name of the path, or nothing when the path is
                    // null; the row must exist.
                    string = DocumentStorageUtils.getDisplayName(context, filePath);
                }
                view.setStaticValue(string);
            }
        }

        @Override
        public final ExportResult loadBook(String str) {
            return null;
        }

        public final void reloadExportFiles() {
            // Submits a ServiceTask with loaderId, which may be null, and a FileListCallback bound
            // to this tab receives the listing.
            EBookService service = (EBookService) loaderState().getService(0);
            if (service == null) {
                showLoadError(R.string.kpw_util_activity_message_loadError, null);
            } else {
                service.submit(new ServiceTask(service, loaderId, new FileListCallback(this)));
            }
        }

        public final void toggleSettings() {
            SettingsRowView row = exportDirRow;
            row.getClass();
            Button button;
            // Uses the View constants 0 for VISIBLE and 8 for GONE: a visible row is hidden and
            // the button offers expand; otherwise the row is shown and the button offers collapse.
            if (row.getVisibility() == 0) {
                row = exportDirRow;
                row.getClass();
                row.setVisibility(8);
                button = hideShowButton;
                button.getClass();
                button.setText(getString(R.string.kpw_util_view_label_expandSettings));
                return;
            }
            row = exportDirRow;
            row.getClass();
            row.setVisibility(0);
            button = hideShowButton;
            button.getClass();
            button.setText(getString(R.string.kpw_util_view_label_collapseSettings));
        }

        @Override
        public final void onEvent(int i, String str, String str2, String str3) {
            FilePickerDialogFragment picker = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(getAppFiles(), "kpw.util.view.FilePickerDialog");
            if (picker != null) {
                picker.onEvent(i, str, str2, str3);
            }
        }
    }

    /**
     * Shared base of the two list pages: it keeps row bundles, the busy marker, the source path of
     * a pending copy and the view references, and it manages the loader-state life cycle.
     */
    public static abstract class FileListTab extends ExportTabBase {
        /**
         * The busy marker and scroll target. It is non-null while an action on that item is
         * pending, and it is saved and restored with storagePath.
         */
        public String currentItemLabel;
        public String storagePath;
        public Integer loaderId;
        public ViewDock dock;
        public RecyclerView recyclerView;
        /**
         * Starts true and is reset by onStart and onPause; scrollToItem uses it to decide whether
         * to consume currentItemLabel.
         */
        public boolean restorePending = true;
        /**
         * Holds one Bundle per row; findInsertIndex reads each row's value under a given key.
         */
        public final ArrayList items = new ArrayList();

        // Bit 2 of the mask drops the settings row, bit 4 drops the bundle.
        public static void startExportAction(FileListTab tab, String str, SettingsRowView settingsRowView, Bundle bundle, int i) {
            // For example, mask 2, as used by the copy action, nulls the row but keeps the bundle,
            // and mask 6 would drop both.
            if ((i & 2) != 0) {
                settingsRowView = null;
            }
            if ((i & 4) != 0) {
                bundle = null;
            }

            TabbedActivity appFiles = tab.getAppFiles();
            // Without usable external storage, the selection is released, a message is shown and
            // no picker opens.
            if (!AndroidUtils.isExternalStorageAvailable(1, true)) {
                tab.clearSelection();
                ViewDock viewDock = appFiles.getViewDock();
                int[] iArr = CustomSnackbar.SNACKBAR_STYLE_ATTRS;
                StringUtils2.showText(viewDock, R.string.kpw_ebook_activity_message_syncDeviceInvalid, viewDock);
                return;
            }
            // storagePath changes only when a bundle is given; otherwise it keeps its earlier
            // value.
            if (bundle != null) {
                tab.storagePath = bundle.getString("fileStoragePath");
            }

            FilePickerDialogFragment pickerDialog;
            // Under storage-access mode, pickers get no root list or start folder. Otherwise roots
            // come from getRootPaths(null), the single external storage directory, and the start
            // folder comes from the settings row.
            if (DocumentStorageUtils.usesSafStorage(appFiles)) {
                if (str.equals(AppFiles.ADD_FONT_FILES_KEY)) {
                    pickerDialog = new FontPickerDialog();
                    pickerDialog.setPickerOptions(0, null, null, 0);
                } else {
                    pickerDialog = new FilePickerDialogFragment();
                    pickerDialog.setPickerOptions(R.drawable.kpw_ebook_export_2, null, null, 1);
                }
            } else {
                String s;
                if (settingsRowView != null) {
                    // The row's value is cleaned and, unless it counts as a legacy path, turned
                    // into a URI string for the picker.
                    s = WorkerParams.cleanPath(settingsRowView.getStringValue(), true);
                    s.getClass();
                    if (!DocumentStorageUtils.isLegacyPath(appFiles, s)) {
                        s = DocumentStorageUtils.getUriForPath(appFiles, s, true).toString();
                    }
                } else {
                    s = null;
                }
                String[] accessibleFolders = tab.getRootPaths(null);
                if (str.equals(AppFiles.ADD_FONT_FILES_KEY)) {
                    accessibleFolders.getClass();
                    FontPickerDialog fontDialog = new FontPickerDialog();
                    fontDialog.setPickerOptions(0, accessibleFolders, null, 0);
                    pickerDialog = fontDialog;
                } else {
                    accessibleFolders.getClass();
                    pickerDialog = new FilePickerDialogFragment();
                    pickerDialog.setPickerOptions(R.drawable.kpw_ebook_export_2, accessibleFolders, s, 1);
                }
            }

            // A null key throws at the equals calls above. The add-folder button is hidden only
            // for the font picker.
            pickerDialog.showAddFolderButton = !str.equals(AppFiles.ADD_FONT_FILES_KEY);
            // The tag is the key, so the picker's results route back through AppFiles to this
            // page.
            pickerDialog.tag = str;
            pickerDialog.show(appFiles);
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            layoutInflater.getClass();
            if (bundle != null) {
                currentItemLabel = bundle.getString("currentItemLabel");
                storagePath = bundle.getString("storagePath");
            }
            return createContentView(layoutInflater, viewGroup);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            clearViews();
        }

        @Override
        public final void onPause() {
            super.onPause();
            restorePending = false;
        }

        @Override
        public final void onSaveInstanceState(Bundle bundle) {
            bundle.putString("currentItemLabel", currentItemLabel);
            bundle.putString("storagePath", storagePath);
        }

        @Override
        public final void onStart() {
            restorePending = true;
            super.onStart();
            resetItems();
            loaderState().attach();
        }

        @Override
        public final void onStop() {
            loaderState().detach();
            super.onStop();
        }

        /**
         * The pager keeps only its shown page resumed: the page is shown when it resumes with its
         * service connected, or when the service connects while it is resumed.
         */
        @Override
        public final void onResume() {
            super.onResume();
            if (loaderState().isReady()) {
                onPageShown();
            }
        }

        @Override
        public final void onServiceBound() {
            super.onServiceBound();
            if (isResumed()) {
                onPageShown();
            }
        }

        public void clearViews() {
            // Subclasses clear their own views and then call this.
            dock = null;
            recyclerView = null;
        }

        /**
         * Returns the index of the first item whose value under the given key sorts at or after value by
         * the default-locale Collator. If no item does, it returns the last index. With labels
         * "a", "c", "e": "d" gives 2, "a" gives 0, and "z" also gives 2. An empty list gives -1,
         * which scrollToItem skips.
         */
        public final int findInsertIndex(String value, String key) {
            // A null value throws before the list is read.
            value.getClass();
            int insertIndex = items.size() - 1;
            int i = 0;
            for (Object item : items) {
                String string = ((Bundle) item).getString(key);
                // A new default-locale Collator instance is fetched for each row.
                if (Collator.getInstance().compare(value, string) <= 0) {
                    return i;
                }
                i++;
            }
            return insertIndex;
        }

        public final String[] getRootPaths(Bundle bundle) {
            // With a bundle, the result holds every externalFilesDirPaths entry followed by the
            // accessibleRootPaths entries that BookEntry reports as not remote. For example, [A]
            // with roots [R1 local, R2 remote] gives [A, R1]. Either array missing throws.
            AppFiles appFiles = getAppFiles();

            if (bundle != null) {
                ArrayList<String> list = new ArrayList<>();
                String[] stringArray = bundle.getStringArray("externalFilesDirPaths");
                stringArray.getClass();
                list.addAll(ArrayUtils.asList(Arrays.copyOf(stringArray, stringArray.length)));

                String[] stringArray2 = bundle.getStringArray("accessibleRootPaths");
                stringArray2.getClass();
                for (String str2 : stringArray2) {
                    str2.getClass();
                    BookEntry root = new BookEntry(12, null, appFiles, str2);
                    if (!root.isRemote) {
                        list.add(str2);
                    }
                }

                return list.toArray(new String[0]);
            } else {
                // Without a bundle, only the external storage directory is offered.
                return new String[]{Environment.getExternalStorageDirectory().getPath()};
            }
        }

        public final void setupList(int i) {
            // Requires dock; the list is looked up inside it by the given id.
            View viewDock = dock;
            viewDock.getClass();
            RecyclerView recyclerView = viewDock.findViewById(i);
            this.recyclerView = recyclerView;
            recyclerView.getClass();
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppFiles(), 14));
            recyclerView = this.recyclerView;
            recyclerView.getClass();
            recyclerView.addItemDecoration(new DividerItemDecoration(getAppFiles()));
            recyclerView = this.recyclerView;
            recyclerView.getClass();
            FileListTab self = this;
            viewDock = self.dock;
            viewDock.getClass();
            // The message view inside dock is set as the list's empty view.
            View bindView = viewDock.findViewById(R.id.message);
            recyclerView.setMEmptyView(bindView);
            recyclerView = self.recyclerView;
            recyclerView.getClass();
            // Long presses on rows call this tab's onCreateContextMenu.
            recyclerView.setOnCreateContextMenuListener(self);
        }

        public abstract View createContentView(LayoutInflater p0, ViewGroup p1);

        public final void syncWithDialog(String str, FilePickerDialog picker, boolean b, SettingsRowView view) {
            // Acts only when the flag is false and storage-access mode is in use; otherwise
            // nothing happens.
            TabbedActivity appFiles = getAppFiles();

            if (!b && DocumentStorageUtils.usesSafStorage(appFiles)) {
                EBookService service = (EBookService) loaderState().getService(0);
                // With no service, the picker is dismissed, the service-not-bound text is logged
                // with a stack trace and shown in a snackbar.
                if (service == null) {
                    String text = getString(R.string.kpw_util_activity_message_serviceNotBound);
                    text.getClass();
                    picker.dismiss();
                    ErrorLogs.logStackTrace(appFiles, text);
                    BundleUtils.showSnackbar(CustomSnackbar.make(appFiles.getViewDock(), text));
                } else {
                    Integer flags = new FlagSet(65536, 131072).flags;
                    // Otherwise a ServiceTask3 is submitted, and a SyncCallback holding the key,
                    // row and picker receives its result.
                    service.submit(new ServiceTask3(service, flags, new SyncCallback(this, str, view, picker)));
                }
            }
        }

        public final void showLoadError(int i, Throwable th) {
            // Requires dock. The warning keeps the throwable, and the list is emptied, so the page
            // will load again on its next show.
            ViewDock viewDock = dock;
            viewDock.getClass();
            viewDock.showWarning(getString(R.string.kpw_util_activity_message_loadError), th);
            resetItems();
        }

        public void resetItems() {
            // Subclasses reset their own state first and then call this, so updateButtons sees the
            // reset state.
            items.clear();
            updateButtons();
        }

        public void clearSelection() {
            // Frees the busy marker and forgets the copy source.
            currentItemLabel = null;
            storagePath = null;
        }

        public final void scrollToItem(String str, boolean clearAfterReload) {
            // Does nothing without a remembered label. With labels "a", "c", "e" and label "d", it
            // scrolls to 2; a -1 from an empty list is skipped.
            String label = currentItemLabel;
            if (label != null) {
                int index = findInsertIndex(label, str);
                if (index >= 0) {
                    RecyclerView recyclerView = this.recyclerView;
                    recyclerView.getClass();
                    recyclerView.scrollToPosition(index);
                }
                if (clearAfterReload) {
                    currentItemLabel = null;
                }
            }
        }
    }

    /**
     * Lists installed font files and lets the user add one through a font picker or delete one.
     * hasPendingFonts plays the role the folder check plays on the export tab.
     */
    public static class FontFilesTab extends FileListTab implements ExportService, PathListener {
        /**
         * While false, showing the page triggers a full load and refresh does nothing; resetItems
         * clears it.
         */
        public boolean hasPendingFonts;
        public Button addButton;

        @Override
        public final boolean onContextItemSelected(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.deleteFontItem) {
                ContextMenu.ContextMenuInfo info = menuItem.getMenuInfo();
                info.getClass();
                RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo) info;
                RecyclerView recyclerView = this.recyclerView;
                recyclerView.getClass();
                BaseListAdapter adapter = recyclerView.getAdapter();
                adapter.getClass();
                Bundle bundle = ((FontFileAdapter) adapter).getBundle(menuInfo.position);
                bundle.getClass();
                // Same busy rule as the export tab. The font's name is the pending marker; its path
                // (the font folder's file) is handed to the delete task.
                if (currentItemLabel == null) {
                    String string = bundle.getString("name");
                    string.getClass();
                    currentItemLabel = string;
                    EBookService service = (EBookService) loaderState().getService(0);
                    if (service == null) {
                        showLoadError(R.string.kpw_util_activity_message_loadError, null);
                    } else {
                        // The delete result goes to a ReloadFilesCallback bound to this tab.
                        service.submit(new ExportTask(service, bundle.getString("path"), new ReloadFilesCallback(this)));
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public final void notifyFailure(String str) {
        }

        @Override
        public final LoaderState createLoaderState() {
            // The loader state holds a single FontServiceConnection; service index 0 used below
            // comes from it.
            return new LoaderState(this, new BoundServiceConnection[]{new FontServiceConnection(this)});
        }

        @Override
        public final void updateButtons() {
            // The add button is enabled only when hasPendingFonts is set and the loader is ready.
            boolean enabled = hasPendingFonts && isReady();
            Button button = addButton;
            button.getClass();
            ReaderUtils.setButtonEnabled(button, enabled);
        }

        @Override
        public final void refresh() {
            if (hasPendingFonts) {
                // Reloads only once the first load has happened; before that, onPageShown does the
                // full load.
                reloadFontFiles();
            }
        }

        @Override
        public final void onPathSelected(String dialogTag, String path) {
            path.getClass();
        }

        @Override
        public final void onPageShown() {
            super.onPageShown();
            if (isCreated() && isAlive(getAppFiles()) && isPageVisible()) {
                // Mirrors the export tab: once loaded, it scrolls to the remembered font name;
                // otherwise it shows progress, connects and loads the list.
                if (hasPendingFonts) {
                    scrollToItem("name", restorePending);
                    return;
                }
                ViewDock viewDock = dock;
                viewDock.getClass();
                ViewDock.showProgress(viewDock, null, 3);
                loaderState().connect();
                reloadFontFiles();
            }
        }

        @Override
        public final void clearViews() {
            // Also drops the add button so it is not held after the view is destroyed.
            super.clearViews();
            addButton = null;
        }

        @Override
        public final void recordExport(String dialogTag, String fileName, String fileLabel) {
            currentItemLabel = fileLabel;
            EBookService service = (EBookService) loaderState().getService(0);
            if (service == null) {
                showLoadError(R.string.kpw_util_activity_message_loadError, null);
            } else {
                // The font is copied under its name into the font folder.
                String target = new java.io.File(AndroidUtils.getCacheFile(1, getAppFiles(), "font"), fileLabel).getPath();
                service.submit(new CopyFileTask(service, DocumentStorageUtils.resolveFontPath(getAppFiles(), fileName), target, new ReloadFilesCallback(this)));
            }
        }

        @Override
        public final int findPathIndex(String dialogTag, String path) {
            // Throws for a null path and otherwise always returns 0.
            path.getClass();
            return 0;
        }

        @Override
        public final String resolveExportPath(String dialogTag, String fileName, String fileLabel) {
            // Only a folder whose name DocumentStorageUtils.areEqual matches to "font" is
            // rejected; unlike the export tab, other named folders return null.
            String dirName = BookMetadataHelper.findDirNameForPath(getAppFiles(), fileName);
            if (DocumentStorageUtils.areEqual(dirName, "font")) {
                return MessageFormat.format(getString(R.string.kpw_ebook_activity_message_reservedFolder), dirName);
            }
            return null;
        }

        @Override
        public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            layoutInflater.getClass();
            View view = layoutInflater.inflate(R.layout.kpw_ebook_internal_fontfiles_fragment, viewGroup, false);
            view.getClass();
            ViewDock viewDock = view.findViewById(R.id.kpw_ebook_activity_fontFiles_fragment);
            dock = viewDock;
            viewDock.getClass();
            Button button = viewDock.findViewById(R.id.addButton);
            addButton = button;
            button.getClass();
            // The add button's clicks go to a CancelClickListener bound to this tab.
            button.setOnClickListener(new CancelClickListener(this, (byte) 5));
            setupList(R.id.fontFileList);
            RecyclerView list = recyclerView;
            list.getClass();
            // The list gets a FontListPositionResolver bound to this tab and an adapter built over
            // the items list.
            list.setResolveListPositionHandler(new FontListPositionResolver(this));
            list = recyclerView;
            list.getClass();
            list.setAdapter(new FontFileAdapter(this, items));
            updateButtons();
            return view;
        }

        @Override
        public final void resetItems() {
            hasPendingFonts = false;
            super.resetItems();
        }

        @Override
        public final void startExport(String str, FilePickerDialog filePickerDialog, boolean b) {
            syncWithDialog(str, filePickerDialog, b, null);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.getClass();
            view.getClass();
            super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
            contextMenuInfo.getClass();
            RecyclerContextMenuInfo menuInfo = (RecyclerContextMenuInfo) contextMenuInfo;
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.getClass();
            BaseListAdapter adapter = recyclerView.getAdapter();
            adapter.getClass();
            Bundle bundle = ((FontFileAdapter) adapter).getBundle(menuInfo.position);
            bundle.getClass();
            boolean fileLoaded = bundle.getInt("source") == 0;
            boolean idle = currentItemLabel == null;
            getAppFiles().getMenuInflater().inflate(R.menu.kpw_ebook_fontfiles_context, contextMenu);
            ReaderUtils.setMenuItemEnabled(contextMenu.findItem(R.id.deleteFontItem), (idle && fileLoaded));
        }

        public final void reloadFontFiles() {
            // With no service, the load error is shown and the list emptied. Otherwise a
            // FontListLoader is submitted, and a FontListCallback bound to this tab gets the list.
            EBookService service = (EBookService) loaderState().getService(0);
            if (service == null) {
                showLoadError(R.string.kpw_util_activity_message_loadError, null);
            } else {
                service.submit(new FontListLoader(service, 1, false, true, new FontListCallback(this)));
            }
        }

        @Override
        public final ExportResult loadBook(String str) {
            return null;
        }

        @Override
        public final void onEvent(int i, String str, String str2, String str3) {
            FilePickerDialogFragment picker = (FontPickerDialog) ReaderUtils.findFragmentByTag(getAppFiles(), "kpw.ebook.view.FontPickerDialog");
            if (picker != null) {
                picker.onEvent(i, str, str2, str3);
            }
        }
    }
}
