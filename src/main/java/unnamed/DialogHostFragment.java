package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that keeps the dialog it shows, for the code that finds it by tag.
 */
public class DialogHostFragment extends DialogFragment {
    /**
     * The dialog from onCreateDialog, while the fragment's view exists.
     */
    public Dialog dialog;
    public boolean dialogCreated;
    /**
     * Told when the dialog is dismissed: the fragment itself.
     */
    public DialogInterface.OnDismissListener onDismissListener = this;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.dialog = dialog;
        this.dialogCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dialog = null;
        this.dialogCreated = false;
    }

    /**
     * Dismisses the dialog and removes the fragment; with allowStateLoss this also works after
     * the host's state was saved. fromOnDismiss tells that the dialog is already going away.
     */
    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss || fromOnDismiss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
