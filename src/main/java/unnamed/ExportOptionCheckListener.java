package unnamed;

import android.widget.CompoundButton;

/**
 * Change listener of one option box of the export dialog (option index in box order): a change
 * updates the dialog's controls.
 */
public final class ExportOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExportDialog dialog;
    public final byte option;

    public ExportOptionCheckListener(final ExportDialog dialog, final byte option) {
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // Before the OK button exists the dialog is still being built and updates itself after.
        if (dialog.okButton != null) {
            dialog.updateControls(dialog.controlState);
        }
    }
}
