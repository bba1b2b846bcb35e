package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener of a dialog's cancel button (kind 12): cancels the dialog.
 */
public final class ViewAction implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public ViewAction(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
