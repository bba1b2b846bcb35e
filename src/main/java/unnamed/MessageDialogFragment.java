/*
 * A dialog fragment that shows an error message with a toggle for details, and keeps the exception
 * and the toggle state when it is recreated. onCreateDialog builds the dialog, wires its views and
 * restores any saved state, then hands over the exception and the detail flag. onSaveInstanceState
 * writes both back. The exception must be set before the dialog is created or its state is saved.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.Serializable;

import kpw.ebook0.R;

public final class MessageDialogFragment extends BaseDialogFragment {
    public final String tag = "kpw.util.view.MessageDialog";
    public Throwable exception;
    public boolean showDetails;

    @Override
    public final String getDialogTag() {
        return this.tag;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While the dialog exists, the live toggle state is saved rather than the field, so a
        // change the user made is kept.
        ErrorDetailDialog dialog = (ErrorDetailDialog) this.dialog_;
        boolean checked;
        if (dialog != null) {
            CompoundButton toggle = dialog.mDetailToggle;
            if (toggle == null) {
                DocumentStorageUtils.throwUninitializedProperty("mDetailToggle");
                throw null;
            }

            checked = toggle.isChecked();
        } else {
            checked = this.showDetails;
        }

        outState.putBoolean("showDetails", checked);
        Throwable e = this.exception;
        if (e == null) {
            DocumentStorageUtils.throwUninitializedProperty("mException");
            throw null;
        }
        outState.putSerializable("exception", e);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = requireHostActivity();
        ErrorDetailDialog dialog = new ErrorDetailDialog(activity, getDialogTheme(activity), 500, true);

        dialog.setContentView(R.layout.kpw_util_internal_message_dialog);
        dialog.setTitle(R.string.kpw_util_view_label_messageDetails);
        View view = dialog.findViewById(R.id.kpw_util_view_messageTextView_messageDialog);
        // Throws NullPointerException at once if the layout lacks this view.
        view.getClass();
        dialog.mDialogView = view;
        view = dialog.findViewById(R.id.message);
        view.getClass();
        (dialog.mMessage = (TextView) view).setOnLongClickListener(new HelpLongClickListener(dialog, (byte) 2));
        view = dialog.findViewById(R.id.toggle);
        view.getClass();
        (dialog.mDetailToggle = (CompoundButton) view).setOnCheckedChangeListener(new SettingsCheckListener(dialog, (byte) 5));
        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new CancelClickListener(dialog, (byte) 24));
        // Saved state overrides whatever the fields held before recreation.
        if (savedInstanceState != null) {
            this.showDetails = savedInstanceState.getBoolean("showDetails");
            Serializable serializable;
            // API 33 and up read the exception through a helper; older versions read the
            // Serializable directly.
            if (Build.VERSION.SDK_INT >= 33) {
                serializable = BundleUtils2.getExceptionThrowable(savedInstanceState);
            } else {
                serializable = (Throwable) savedInstanceState.getSerializable("exception");
            }
            // Throws NullPointerException if the bundle has no exception.
            serializable.getClass();

            this.exception = (Throwable) serializable;
        }

        Throwable e = this.exception;
        if (e == null) {
            DocumentStorageUtils.throwUninitializedProperty("mException");
            throw null;
        }
        dialog.mException = e;
        CompoundButton toggle = dialog.mDetailToggle;
        if (toggle == null) {
            DocumentStorageUtils.throwUninitializedProperty("mDetailToggle");
            throw null;
        }
        // The toggle is set before updateMessage, so the message is built with the restored detail
        // state.
        toggle.setChecked(this.showDetails);
        dialog.updateMessage(false);
        return dialog;
    }
}
