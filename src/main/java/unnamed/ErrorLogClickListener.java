/*
 * Handles clicks on an ErrorLogFragment's screen, choosing the action by kind. Kind 0 toggles the
 * settings panel, and kind 1 resets the storage path to the default. Kind 2 clears the log, either
 * at once or after a confirmation dialog, and any other kind sends the log text by e-mail.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.service.ErrorLogService;
import kpw.util.view.ViewDock;

public final class ErrorLogClickListener implements View.OnClickListener {
    public final byte kind;
    public final ErrorLogFragment fragment;

    public ErrorLogClickListener(final ErrorLogFragment fragment, final byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                fragment.toggleSettings();
                return;
            case 1:
                // Show the settings, if the directory path is hidden
                if (fragment.errorLogDirPath.getVisibility() != View.VISIBLE)
                    fragment.toggleSettings();

                // Reset the error log storage path to the default path
                final ErrorLogFragment arg = fragment;
                final String defaultErrorLogStoragePath = arg.defaultErrorLogStoragePath;
                // A null default path throws NullPointerException here, before applyStoragePath
                // runs.
                defaultErrorLogStoragePath.getClass();

                // Apply storage path
                arg.applyStoragePath(defaultErrorLogStoragePath);
                return;
            case 2:
                // Do not prompt the user to confirm
                if (!fragment.promptOnClear.isChecked()) {
                    // Looks up service 0x64 and casts it to ErrorLogService; if the service is
                    // absent, the click does nothing.
                    final ErrorLogService pickableErrorLogContent = (ErrorLogService) fragment.getServiceManager().getService(0x64);

                    // Clear the error log
                    if (pickableErrorLogContent != null) {
                        final ErrorLogCallback pickableContentSelector = new ErrorLogCallback(fragment, (byte) 0);
                        // The clear runs on the service as a kind 0 ErrorLogTask, reporting to a
                        // kind 0 ErrorLogCallback bound to this fragment.
                        pickableErrorLogContent.execute(new ErrorLogTask(pickableErrorLogContent, pickableContentSelector, (byte) 0));
                    }

                } else {
                    // Prompt the user to clear the error log
                    final ConfirmDialogFragment alertFragment = new ConfirmDialogFragment();

                    alertFragment.title = null;
                    alertFragment.messageResId = R.string.kpw_util_activity_message_confirmErrorLogClear;
                    alertFragment.requestCode = 0;
                    alertFragment.showCancel = true;
                    alertFragment.showDialog(fragment.requireHostContext());
                }

                return;
            default:
                // Start an e-mail intent
                final String errorLogSubject = fragment.getString(R.string.kpw_util_activity_message_errorLogSubject);
                errorLogSubject.getClass();
                final Intent intent = new Intent("android.intent.action.SENDTO", Objects.requireNonNull(Uri.parse("mailto:")));
                // Subject is built as "<localized subject> - <package name>".
                final String sb = new StringBuilder(errorLogSubject).append(" - ").append(fragment.requireHostContext().getPackageName()).toString();
                intent.putExtra("android.intent.extra.SUBJECT", sb);
                final TextView errorLogContent = fragment.errorLogContent;
                intent.putExtra("android.intent.extra.TEXT", errorLogContent.getText());

                try {
                    fragment.startActivity(intent);

                } catch (final Throwable t) {
                    final ViewDock viewDock = fragment.viewDock;

                    StringUtils2.showMessage(viewDock, R.string.kpw_util_activity_message_noEmailClient, viewDock);
                }
        }
    }
}
