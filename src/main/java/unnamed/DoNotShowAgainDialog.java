/*
 * Dialog with a message, a "do not show again" checkbox and an OK button. Enabling or disabling
 * acts on both controls together, and reading either one before it is assigned goes to the
 * uninitialized-field error helper.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public final class DoNotShowAgainDialog extends BaseDialog {
    public TextView message;
    public PermissionsInfoDialogListener callback;
    public CheckBox doNotShowAgainBox;
    public Button okButton;

    @Override
    public final void setButtonsEnabled(boolean flag, boolean enabled) {
        // The checkbox is updated first, so an unassigned button throws only after the checkbox
        // has already changed.
        ReaderUtils.setButtonEnabled(this.getDoNotShowAgainBox(), enabled);
        Button okButton = this.okButton;
        if (okButton == null) {
            DocumentStorageUtils.throwUninitialized("mOkButton");
            // throw null ends this branch in any case, even if the helper were to return.
            throw null;
        }
        ReaderUtils.setButtonEnabled(okButton, enabled);
    }

    public final CheckBox getDoNotShowAgainBox() {
        CheckBox checkBox = this.doNotShowAgainBox;
        if (checkBox == null) {
            DocumentStorageUtils.throwUninitialized("mDoNotShowAgain");
            throw null;
        } else {
            return checkBox;
        }
    }

    public DoNotShowAgainDialog(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
    }
}
