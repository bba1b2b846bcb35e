/*
 * Delivers background-task results to an error log screen, with the mode byte choosing what a
 * result means: 0 a result carrying a success flag, 1 log text, 2 the initial settings load, and
 * any other value a changed storage folder. Every handler first checks whether the fragment's task
 * host is stopped and does nothing if it is. Errors in every mode go to showLoadError.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.widget.CompoundButton;

import kpw.util.activity.ErrorLogFragment;
import kpw.util.view.ViewDock;

public final class ErrorLogCallback extends ResultCallback2 {
    public final byte mode;
    public final ErrorLogFragment fragment;

    @Override
    public final void onUpdate(final Bundle progress) {
        final byte mode = this.mode;
        final ErrorLogFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                // A missing success key reads as false, so only an explicit true passes null to
                // showErrorLog.
                if (fragment.getTaskHost().stopped || progress == null || !progress.getBoolean("success")) {
                    return;
                }
                fragment.showErrorLog((String) null);
                return;
            }
            case 1: {
                if (fragment.getTaskHost().stopped || progress == null) {
                    return;
                }
                fragment.showErrorLog(progress.getString("logFileContent"));
                return;
            }
            case 2: {
                if (fragment.getTaskHost().stopped) {
                    return;
                }

                // A null result in this mode is reported as a load error with no cause, while the
                // other modes ignore a null result.
                if (progress != null) {
                    fragment.defaultErrorLogStoragePath = progress.getString("defaultLogDirStoragePath");
                    String currentErrorLogStoragePath = progress.getString("logDirStoragePath");
                    fragment.setErrorLogStoragePath(currentErrorLogStoragePath);

                    boolean suppressPromptOnClear = progress.getBoolean("suppressPromptOnClear");
                    CompoundButton promptOnClear = fragment.promptOnClear;
                    if (promptOnClear == null) {
                        // always throws
                        DocumentStorageUtils.throwUninitialized("mPromptOnClear");
                        throw null;
                    }
                    // The stored setting is a suppression flag, so the checkbox shows its inverse.
                    promptOnClear.setChecked(!suppressPromptOnClear);

                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        // always throws
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    // The paths and checkbox are filled in first, so updateButtons runs with the
                    // new values already in place.
                    viewDock.showNormal();

                    fragment.updateButtons();
                } else {
                    fragment.showLoadError(null);
                }
                return;
            }
            default: {
                if (fragment.getTaskHost().stopped || progress == null) {
                    return;
                }
                // Only the current path is refreshed here; the default path from the initial load
                // is kept.
                String currentErrorLogStoragePath = progress.getString("logDirStoragePath");
                fragment.setErrorLogStoragePath(currentErrorLogStoragePath);
                return;
            }
        }
    }

    @Override
    public final void onError(Throwable cause) {
        final byte mode = this.mode;
        final ErrorLogFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                if (fragment.getTaskHost().stopped) {
                    return;
                }
                fragment.showLoadError(cause);
                return;
            }
            case 1: {
                if (fragment.getTaskHost().stopped) {
                    return;
                }
                fragment.showLoadError(cause);
                return;
            }
            case 2: {
                if (fragment.getTaskHost().stopped) {
                    return;
                }
                fragment.showLoadError(cause);
                return;
            }
            default: {
                if (fragment.getTaskHost().stopped) {
                    return;
                }
                fragment.showLoadError(cause);
                return;
            }
        }
    }

    public ErrorLogCallback(ErrorLogFragment fragment, byte mode) {
        // Registers with a token that the task host makes from 100 and takes the host's handler;
        // LibraryConfigCallback passes 0 to the same call.
        super(fragment.getTaskHost().newToken(100), (Handler) fragment.getTaskHost().handler);
        this.mode = mode;
        this.fragment = fragment;
    }
}
