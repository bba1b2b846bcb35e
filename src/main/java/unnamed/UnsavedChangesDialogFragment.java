/*
 * Dialog fragment that builds a PagerState dialog for its host activity and hands it a data Bundle
 * and two flags. The three values are written to the saved state and read back in onCreateDialog,
 * so they survive recreation. The host activity becomes the dialog's listener when it implements
 * BundleEventListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public final class UnsavedChangesDialogFragment extends BaseDialogFragment {

    public Bundle dialogData;
    public boolean finishOnComplete;
    public boolean enabledOnReset;
    public final String dialogClassName = "kpw.util.view.UnsavedChangesDialog";
    /**
     * Largest width of the dialog in dp, handed to PagerState; 0 leaves the theme's width.
     */
    public final int dialogTheme = 0;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read in onCreateDialog, or the values are lost on
        // recreation.
        bundle.putBundle("data", this.dialogData);
        bundle.putBoolean("finishOnComplete", this.finishOnComplete);
        bundle.putBoolean("enabledOnReset", this.enabledOnReset);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = this.requireHostActivity();
        PagerState dialog = new PagerState(activity, resolveStyle(activity), dialogTheme);
        // Restored values replace the fields; on a first creation, the fields keep whatever was
        // set before the dialog was shown.
        if (savedInstanceState != null) {
            this.dialogData = savedInstanceState.getBundle("data");
            this.finishOnComplete = savedInstanceState.getBoolean("finishOnComplete");
            this.enabledOnReset = savedInstanceState.getBoolean("enabledOnReset");
        }
        if (activity instanceof BundleEventListener) {
            // An activity that is not a BundleEventListener leaves the listener unset.
            dialog.listener = (BundleEventListener) activity;
        }
        Bundle data = this.dialogData;
        boolean finish = this.finishOnComplete;
        boolean enabled = this.enabledOnReset;
        dialog.data = data;
        dialog.finishOnComplete = finish;
        dialog.setEnabledOnReset(enabled);
        return dialog;
    }

    @Override
    public final String getFragmentTag() {
        return dialogClassName;
    }
}
