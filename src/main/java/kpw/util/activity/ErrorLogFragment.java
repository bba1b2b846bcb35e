/*
 * Shows the error-log text and manages where it is stored. It lets the user clear or email the
 * log, switch back to the default folder and, when allowSetFolder is set, pick a new folder
 * through a file-picker dialog. Two service connections are bound between onStart and onStop; work
 * is sent to them as tasks fetched with getService(100) and getService(101), and results come back
 * through ErrorLogCallback variants. The two path fields drive everything: onStart clears them,
 * which makes the resume-time refreshAgreement show progress and submit a load task. updateButtons
 * then derives each control's enabled state from the paths and hasErrorLog.
 */
package kpw.util.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import kpw.ebook.activity.AppFiles;
import kpw.ebook.activity.AppFilesHolder;
import kpw.ebook0.R;
import kpw.util.service.ErrorLogService;
import kpw.util.service.StorageService;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.ServiceTask;
import unnamed.CustomSnackbar;
import unnamed.ErrorLogs;
import unnamed.PathListener;
import unnamed.ServiceIntent;
import unnamed.FlagSet;
import unnamed.BundleUtils;
import unnamed.BoundServiceConnection;
import unnamed.DocumentStorageUtils;
import unnamed.LoaderState;
import unnamed.SettingsCheckListener;
import unnamed.HostActivity;
import unnamed.BaseFragment2;
import unnamed.ActionCallback;
import unnamed.CollectionHelpers;
import unnamed.ServiceTask3;
import unnamed.BookMetadataHelper;
import unnamed.ReaderUtils;
import unnamed.ViewState;
import unnamed.ErrorLogClickListener;
import unnamed.FilePickerDialog;
import unnamed.ErrorLogCallback;
import unnamed.ExportService;
import unnamed.MultiTypeListener;
import unnamed.ResultCallback4;
import unnamed.BookEntry;
import unnamed.ErrorLogTask;
import unnamed.FilePickerDialogFragment;
import unnamed.ExportResult;

public final class ErrorLogFragment extends BaseFragment2
        implements ExportService, PathListener, ResultCallback4 {
    /**
     * resolveExportPath returns null whenever this is null.
     */
    public AppFilesHolder appFilesRef;

    public Button clearButton;

    public Button defaultButton;

    /**
     * The default folder. Together with errorLogStoragePath it decides isPathEmpty; both are
     * cleared by resetPaths.
     */
    public String defaultErrorLogStoragePath;

    public SettingsRowView errorLogDirPath;

    public TextView errorLogContent;

    /**
     * Set only by showErrorLog. updateButtons uses it to gate the clear and email buttons.
     */
    public boolean hasErrorLog;

    public String errorLogStoragePath;

    public Button emailButton;

    public CheckBox promptOnClear;

    /**
     * Comes from the intent extra on first creation and from the saved bundle afterwards. It
     * controls the default button's visibility and whether the folder row gets an edit button.
     */
    public boolean allowSetFolder;

    public Button showHideButton;

    public ViewDock viewDock;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            allowSetFolder = bundle.getBoolean("allowSetFolder");
            this.defaultErrorLogStoragePath = bundle.getString("defaultErrorLogStoragePath");
            this.errorLogStoragePath = bundle.getString("errorLogStoragePath");
        } else {
            allowSetFolder = this.requireActivity().getIntent().getBooleanExtra("allowSetFolder", false);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Each getClass() call here is a null check: it throws NullPointerException if the
        // inflater or a looked-up view is missing, before any cast or listener is set.
        layoutInflater.getClass();
        final View inflate = layoutInflater.inflate(R.layout.kpw_util_internal_errorlog_fragment, viewGroup, false);
        final View viewById = inflate.findViewById(R.id.kpw_util_activity_errorLog_fragment);
        viewById.getClass();
        this.viewDock = (ViewDock) viewById;
        final View viewById2 = this.viewDock.findViewById(R.id.hideShowButton);
        viewById2.getClass();
        (this.showHideButton = (Button) viewById2).setOnClickListener(new ErrorLogClickListener(this, (byte) 0));
        final View viewById3 = viewDock.findViewById(R.id.defaultButton);
        viewById3.getClass();
        (this.defaultButton = (Button) viewById3).setOnClickListener(new ErrorLogClickListener(this, (byte) 1));
        // Without allowSetFolder the default button is GONE, but updateButtons still sets its
        // enabled state.
        this.defaultButton.setVisibility((this.allowSetFolder ? View.VISIBLE : View.GONE));
        final View viewById4 = this.viewDock.findViewById(R.id.clearButton);
        viewById4.getClass();
        (this.clearButton = (Button) viewById4).setOnClickListener(new ErrorLogClickListener(this, (byte) 2));
        final View viewById5 = this.viewDock.findViewById(R.id.emailButton);
        viewById5.getClass();
        (this.emailButton = (Button) viewById5).setOnClickListener(new ErrorLogClickListener(this, (byte) 3));
        final View viewById6 = this.viewDock.findViewById(R.id.errorLogDirPath);
        viewById6.getClass();
        final SettingsRowView errorLogDirPath = (SettingsRowView) viewById6;
        this.errorLogDirPath = errorLogDirPath;
        // Only an editable folder row gets an edit-button listener. The help text also differs so
        // the row explains whether it can be changed.
        if (this.allowSetFolder) {
            errorLogDirPath.setEditButtonVisible(true);
            this.errorLogDirPath.setOnEditButtonClickListener(new MultiTypeListener(this, (byte) 23));
            this.errorLogDirPath.setHelp(R.string.kpw_util_setting_help_errorLogDirPath);
        } else {
            errorLogDirPath.setEditButtonVisible(false);
            this.errorLogDirPath.setHelp(R.string.kpw_util_setting_help_errorLogDirPathStatic);
        }
        final View viewById7 = viewDock.findViewById(R.id.promptOnClear);
        viewById7.getClass();
        (this.promptOnClear = (CheckBox) viewById7).setOnCheckedChangeListener(new SettingsCheckListener(this, (byte) 4));
        final View viewById8 = this.viewDock.findViewById(R.id.errorLogContent);
        viewById8.getClass();
        this.errorLogContent = (TextView) viewById8;
        // updateButtons raises an uninitialized-property error for any of its six views still
        // null, so it must run after every lookup above.
        this.updateButtons();
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshAgreement();
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // The paths saved here are restored in onCreate, but onStart clears them again through
        // resetPaths before the fragment resumes.
        bundle.putBoolean("allowSetFolder", allowSetFolder);
        bundle.putString("defaultErrorLogStoragePath", this.defaultErrorLogStoragePath);
        bundle.putString("errorLogStoragePath", this.errorLogStoragePath);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs before onResume, so clearing the paths here guarantees isPathEmpty is true
        // when refreshAgreement runs on resume. This triggers a fresh load whenever the fragment
        // becomes visible again.
        this.resetPaths();
        getServiceHandler().bind();
    }

    @Override
    public final void onStop() {
        getServiceHandler().unbind();
        super.onStop();
    }

    @Override
    public final void onMessage(final String s) {
    }

    @Override
    public final boolean onMenuItemSelected(final MenuItem menuItem) {
        menuItem.getClass();
        // The refresh item is always reported as handled. A reload task (mode 1) is only submitted
        // when both paths are known and the service at index 100 is connected.
        if (menuItem.getItemId() == R.id.refresh) {
            if (!this.isPathEmpty()) {
                final ErrorLogService errorLogService = (ErrorLogService) this.getServiceHandler().getService(100);
                if (errorLogService != null) {
                    errorLogService.execute(new ErrorLogTask(errorLogService,
                            new ErrorLogCallback(this, (byte) 1),
                            (byte) 1));
                } else {
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onCreateMenu(final Menu menu, final boolean b, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.kpw_util_errorlog_options, menu);
    }

    @Override
    public final LoaderState createServiceHandler() {
        // Two connections are created, with codes 12 and 13. The rest of the class reaches them
        // with getService(100) and getService(101).
        final LoaderState serviceHandler = new LoaderState(this,
                new BoundServiceConnection[]{
                        new ServiceIntent(this, (byte) 12),
                        new ServiceIntent(this, (byte) 13)});
        return serviceHandler;
    }

    /**
     * With a bundle, every path in "externalFilesDirPaths" is kept, plus each path in
     * "accessibleRootPaths" whose BookEntry is not remote. For example, ["/a"] with roots ["/b",
     * "/c"], where "/c" is remote, gives ["/a", "/b"]. Without a bundle, the only root is the
     * external storage directory. Either key being missing throws at its getClass() check.
     */
    public final String[] getAccessibleRoots(final Bundle bundle) {
        final HostActivity activity = requireHostActivity();
        if (bundle != null) {
            final ArrayList<String> list = new ArrayList<String>();
            final String[] stringArray = bundle.getStringArray("externalFilesDirPaths");
            stringArray.getClass();
            list.addAll(CollectionHelpers.listOf(Arrays.copyOf(stringArray, stringArray.length)));
            final String[] stringArray2 = bundle.getStringArray("accessibleRootPaths");
            stringArray2.getClass();
            for (final String s : stringArray2) {
                s.getClass();
                if (!new BookEntry(12, null, activity, s).isRemote) {
                    list.add(s);
                }
            }
            return list.toArray(new String[0]);
        } else {
            return new String[]{Environment.getExternalStorageDirectory().getPath()};
        }
    }

    @Override
    public final void refreshAgreement() {
        // Reloads only when the service is ready, the dock is not in the MESSAGE state, and the
        // paths are empty. While both paths are known, a resume leaves the view as it is, and a
        // displayed message is not replaced by progress.
        if (isServiceReady()) {
            final ViewDock viewDock = this.viewDock;
            if (viewDock == null) {
                DocumentStorageUtils.throwUninitializedProperty("mViewDock");
                throw null;
            } else if (viewDock.getMCurrentState() != ViewState.MESSAGE && this.isPathEmpty()) {
                final ViewDock viewDock2 = this.viewDock;
                if (viewDock2 == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mViewDock");
                    throw null;
                } else {
                    // Progress is shown and the handler reset before the mode-2 task is submitted,
                    // so the dock stays in progress until a callback changes it.
                    ViewDock.showProgress(viewDock2, null, 3);
                    getServiceHandler().reset();
                    final ErrorLogService errorLogService = (ErrorLogService) this.getServiceHandler().getService(100);
                    if (errorLogService != null) {
                        errorLogService.execute(new ErrorLogTask(errorLogService,
                                new ErrorLogCallback(this, (byte) 2),
                                (byte) 2));
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final int findPathIndex(final String dialogTag, final String path) {
        path.getClass();
        final FilePickerDialogFragment filePickerDialogFragment = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(this.requireContext(),
                "kpw.util.view.FilePickerDialog");
        // Returns 0 when no picker dialog with that tag is currently shown.
        return filePickerDialogFragment != null ? filePickerDialogFragment.findPathIndex(dialogTag, path) : 0;
    }

    /**
     * True when either path is null or empty. For example, default "/x" with current "" gives
     * true, which disables every path-dependent control in updateButtons.
     */
    public final boolean isPathEmpty() {
        return (this.defaultErrorLogStoragePath == null
                || defaultErrorLogStoragePath.length() == 0) || (this.errorLogStoragePath == null
                || errorLogStoragePath.length() == 0);
    }

    @Override
    public final void notifyFailure(final String s) {
    }

    @Override
    public final void onBundleEvent(final Bundle bundle, final String dialogTag, final boolean b) {
        final ErrorLogService errorLogService = (ErrorLogService) this.getServiceHandler().getService(100);
        if (errorLogService != null) {
            errorLogService.execute(new ErrorLogTask(errorLogService,
                    new ErrorLogCallback(this, (byte) 0),
                    (byte) 0));
        }
        final CheckBox promptOnClear = this.promptOnClear;
        if (promptOnClear == null) {
            DocumentStorageUtils.throwUninitializedProperty("mPromptOnClear");
            throw null;
        } else if (promptOnClear.isChecked() == b) {
            final CheckBox promptOnClear2 = this.promptOnClear;
            if (promptOnClear2 == null) {
                DocumentStorageUtils.throwUninitializedProperty("mPromptOnClear");
                throw null;
            } else {
                promptOnClear2.setChecked(!b);
            }
        }
    }

    @Override
    public final void onEvent(final int event, final String mask, final String rootPath, final String path) {
        // Picker events are forwarded only while the picker dialog is shown; otherwise they are
        // dropped.
        final FilePickerDialogFragment filePickerDialogFragment = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(this.requireContext(),
                "kpw.util.view.FilePickerDialog");
        if (filePickerDialogFragment != null) {
            filePickerDialogFragment.onEvent(event, mask, rootPath, path);
        }
    }

    @Override
    public final void onPathSelected(final String dialogTag, final String path) {
        path.getClass();
        final FilePickerDialogFragment filePickerDialogFragment = (FilePickerDialogFragment) ReaderUtils.findFragmentByTag(this.requireContext(),
                "kpw.util.view.FilePickerDialog");
        if (filePickerDialogFragment != null) {
            filePickerDialogFragment.onPathSelected(dialogTag, path);
        }
    }

    @Override
    public final void recordExport(final String dialogTag, final String path, final String label) {
        // The chosen path is converted to storage form first. applyStoragePath then sends it to
        // the service only if it differs from the current one.
        applyStoragePath(DocumentStorageUtils.toStoragePath(requireActivity(), path));
    }

    @Override
    public final String resolveExportPath(final String dialogTag, final String path, final String label) {
        String format = null;
        final AppFilesHolder appFilesRef = this.appFilesRef;
        if (appFilesRef != null) {
            final AppFiles.ErrorLogTab files = appFilesRef.files;
            final String findDirNameForPath = BookMetadataHelper.findDirNameForPath(files.getAppFiles(), path);
            if (findDirNameForPath != null) {
                format = MessageFormat.format(files.getString(R.string.kpw_ebook_activity_message_reservedFolder), findDirNameForPath);
            }
        }
        return format;
    }

    /**
     * Clearing both paths makes isPathEmpty true. updateButtons then disables every path-dependent
     * control until the paths are set again.
     */
    public final void resetPaths() {
        this.defaultErrorLogStoragePath = null;
        this.errorLogStoragePath = null;
        this.updateButtons();
    }

    /**
     * A null or empty log shows the emptyErrorLog placeholder and clears hasErrorLog. Any other
     * text is shown as is and sets hasErrorLog. updateButtons runs last so clear and email follow
     * the new flag.
     */
    public final void showErrorLog(final String errorLog) {
        final TextView errorLogContent = this.errorLogContent;
        if (errorLogContent == null) {
            DocumentStorageUtils.throwUninitializedProperty("mErrorLogContent");
            throw null;
        } else {
            String text = null;
            if (errorLog != null && errorLog.length() != 0) {
                hasErrorLog = true;
                text = errorLog;
            } else {
                hasErrorLog = false;
            }
            if (text == null) {
                text = this.getString(R.string.kpw_util_view_msg_emptyErrorLog);
            }
            errorLogContent.setText(text);
            updateButtons();
        }
    }

    /**
     * After the warning the paths are cleared, so controls are disabled and the empty-path
     * condition of refreshAgreement holds again on the next resume.
     */
    public final void showLoadError(final Throwable t) {
        final ViewDock viewDock = this.viewDock;
        if (viewDock == null) {
            DocumentStorageUtils.throwUninitializedProperty("mViewDock");
            throw null;
        } else {
            viewDock.showWarning(getString(R.string.kpw_util_activity_message_loadError), t);
            resetPaths();
        }
    }

    /**
     * The folder row's current visibility decides the direction. The row and the promptOnClear
     * checkbox are always shown or hidden together, and the button label switches between expand
     * and collapse to match.
     */
    public final void toggleSettings() {
        if (this.errorLogDirPath == null) {
            DocumentStorageUtils.throwUninitializedProperty("mErrorLogDirPath");
            throw null;
        } else if (this.errorLogDirPath.getVisibility() == View.VISIBLE) {
            if (errorLogDirPath == null) {
                DocumentStorageUtils.throwUninitializedProperty("mErrorLogDirPath");
                throw null;
            } else {
                errorLogDirPath.setVisibility(View.GONE);
                final CheckBox promptOnClear = this.promptOnClear;
                if (promptOnClear == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mPromptOnClear");
                    throw null;
                } else {
                    promptOnClear.setVisibility(View.GONE);
                    final Button showHideButton = this.showHideButton;
                    if (showHideButton == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mShowHideSettings");
                        throw null;
                    } else {
                        showHideButton.setText(this.getString(R.string.kpw_util_view_label_expandSettings));
                    }
                }
            }
        } else if (errorLogDirPath == null) {
            DocumentStorageUtils.throwUninitializedProperty("mErrorLogDirPath");
            throw null;
        } else {
            errorLogDirPath.setVisibility(View.VISIBLE);
            final CheckBox promptOnClear2 = this.promptOnClear;
            if (promptOnClear2 == null) {
                DocumentStorageUtils.throwUninitializedProperty("mPromptOnClear");
                throw null;
            } else {
                promptOnClear2.setVisibility(View.VISIBLE);
                final Button showHideButton2 = this.showHideButton;
                if (showHideButton2 == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mShowHideSettings");
                    throw null;
                } else {
                    showHideButton2.setText(this.getString(R.string.kpw_util_view_label_collapseSettings));
                }
            }
        }
    }

    /**
     * Rules: with either path missing, everything here is disabled. The default button is enabled
     * only when the current path differs from the default. Clear and email need hasErrorLog. The
     * show/hide button, folder row and checkbox need only the paths. For example, default "/d",
     * current "/d", with a log: default is disabled, clear and email are enabled.
     */
    public final void updateButtons() {
        boolean enabled = false;
        final boolean empty = this.isPathEmpty();
        if (!empty) {
            enabled = true;
        }
        final Button defaultButton = this.defaultButton;
        if (defaultButton == null) {
            DocumentStorageUtils.throwUninitializedProperty("mDefaultButton");
            throw null;
        } else {
            ReaderUtils.setButtonEnabled(defaultButton, !empty && !DocumentStorageUtils.areEqual(errorLogStoragePath, this.defaultErrorLogStoragePath));
            final Button clearButton = this.clearButton;
            if (clearButton == null) {
                DocumentStorageUtils.throwUninitializedProperty("mClearButton");
                throw null;
            } else {
                ReaderUtils.setButtonEnabled(clearButton, !empty && hasErrorLog);
                final Button emailButton = this.emailButton;
                if (emailButton == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mEmailButton");
                    throw null;
                } else {
                    ReaderUtils.setButtonEnabled(emailButton, !empty && hasErrorLog);
                    final Button showHideButton = this.showHideButton;
                    if (showHideButton == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mShowHideSettings");
                        throw null;
                    } else {
                        ReaderUtils.setButtonEnabled(showHideButton, enabled);
                        final SettingsRowView errorLogDirPath = this.errorLogDirPath;
                        if (errorLogDirPath == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mErrorLogDirPath");
                            throw null;
                        } else {
                            errorLogDirPath.setEnabled(enabled);
                            final CheckBox promptOnClear = this.promptOnClear;
                            if (promptOnClear == null) {
                                DocumentStorageUtils.throwUninitializedProperty("mPromptOnClear");
                                throw null;
                            } else {
                                ReaderUtils.setButtonEnabled(promptOnClear, enabled);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Does nothing when the path equals the current one. Otherwise it submits a ServiceTask
     * carrying the new path with callback mode 3; the field itself is not changed here.
     */
    public final void applyStoragePath(final String path) {
        if (!DocumentStorageUtils.areEqual(errorLogStoragePath, path)) {
            final ErrorLogService errorLogService = (ErrorLogService) getServiceHandler().getService(100);
            if (errorLogService != null) {
                errorLogService.execute(new ServiceTask(errorLogService, path,
                        new ErrorLogCallback(this, (byte) 3)));
            }
        }
    }

    /**
     * An unchanged value is ignored. A null path shows a null display value in the row. Any change
     * triggers a mode-1 reload of the log from the service.
     */
    public final void setErrorLogStoragePath(final String errorLogStoragePath) {
        if (!DocumentStorageUtils.areEqual(this.errorLogStoragePath, errorLogStoragePath)) {
            this.errorLogStoragePath = errorLogStoragePath;
            final SettingsRowView errorLogDirPath = this.errorLogDirPath;
            String displayPath = null;
            if (errorLogDirPath == null) {
                DocumentStorageUtils.throwUninitializedProperty("mErrorLogDirPath");
                throw null;
            } else {
                if (errorLogStoragePath != null) {
                    displayPath = DocumentStorageUtils.getDisplayPath(requireActivity(), this.errorLogStoragePath);
                }
                errorLogDirPath.setStaticValue(displayPath);
                final ErrorLogService errorLogService = (ErrorLogService) getServiceHandler().getService(100);
                if (errorLogService != null) {
                    errorLogService.execute(new ErrorLogTask(errorLogService,
                            new ErrorLogCallback(this, (byte) 1), (byte) 1));
                }
            }
        }
    }

    @Override
    public final void startExport(final String path, final FilePickerDialog filePickerDialog, final boolean b) {
        final HostActivity activity = this.requireHostActivity();
        if (!b && DocumentStorageUtils.needsStorageAccess(activity)) {
            final StorageService storageService = (StorageService) getServiceHandler().getService(101);
            if (storageService != null) {
                storageService.execute(new ServiceTask3(storageService,
                        new ActionCallback(this, filePickerDialog),
                        new FlagSet(1, 2).flags));
            } else {
                final String logMessage = getString(R.string.kpw_util_activity_message_serviceNotBound);
                logMessage.getClass();
                filePickerDialog.dismiss();
                ErrorLogs.logStackTrace(activity, logMessage);
                final ViewDock mViewDock = viewDock;
                if (mViewDock == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mViewDock");
                    throw null;
                } else {
                    BundleUtils.show(CustomSnackbar.make(mViewDock, logMessage));
                }
            }
        }

    }

    @Override
    public final ExportResult loadBook(final String s) {
        // Always returns null.
        return null;
    }
}
