package unnamed;

import android.view.View;

/**
 * Click listener of a dialog button that returns the dialog's value under its tag. Kind 2: the
 * duration picker's OK button, which hands the tag and the picked duration to the listener and
 * closes the dialog.
 */
public final class DialogButtonAction implements View.OnClickListener {
    public final Object dialog;
    public final String tag;
    public final byte kind;

    public DialogButtonAction(Object dialog, String tag, byte kind) {
        this.dialog = dialog;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                DurationPickerDialogImpl picker = (DurationPickerDialogImpl) this.dialog;
                if (picker.ready) {
                    Object listener = picker.listener;
                    if (listener != null) {
                        // The tag comes first and the value second.
                        ((ProgressCallback) listener).onProgress(this.tag, picker.getPicker().getMValue());
                    }
                    picker.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }
}
