/*
 * Click handler for an ActionSpinner whose action byte chooses the response. Byte 0 opens the
 * spinner's action dialog, and any other value notifies the spinner's listeners with false.
 */
package unnamed;

import android.view.View;

import kpw.util.view.ActionSpinner;

public final class ActionSpinnerClickListener implements View.OnClickListener {
    public final byte action;
    public final ActionSpinner spinner;

    public ActionSpinnerClickListener(ActionSpinner spinner, byte action) {
        this.action = action;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        ActionSpinner spinner = this.spinner;
        switch (action) {
            case 0:
                int i = ActionSpinner.DEFAULT_FLAG;
                spinner.showActionDialog();
                return;
            default:
                int i2 = ActionSpinner.DEFAULT_FLAG;
                // Every nonzero byte, not only 1, reaches this branch.
                spinner.notifyListeners(false);
                return;
        }
    }
}
