package unnamed;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment shown in a HostActivity under its dialog tag.
 */
public abstract class HostedDialog extends DialogHostFragment {
    /**
     * Whether the dialog blocks the screen until it is answered (not cancelable by touching
     * outside).
     */
    public boolean modal;
    /**
     * The options of the dialog that opened this one, handed over unchanged.
     */
    public Object options;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (this.modal) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The tag the fragment is shown under.
     */
    public abstract String getDialogTag();

    /**
     * Shows the dialog in the activity under its tag.
     */
    public final void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }
}
