/*
 * Routes a click on one of a ChoiceDialog's buttons by the mode byte given at construction: 0
 * confirms the current choice, 1 reports a neutral press, and any other value cancels the dialog.
 */
package unnamed;

import android.view.View;

public final class DialogClickListener3 implements View.OnClickListener {
    public final byte mode;
    public final ChoiceDialog dialog;

    public DialogClickListener3(ChoiceDialog choiceDialog, byte mode) {
        this.mode = mode;
        this.dialog = choiceDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Confirm does nothing until the dialog is ready; once it is ready, the dialog is
                // dismissed even when no listener is set.
                if (dialog.ready) {
                    ChoiceListener listener = dialog.listener;
                    if (listener != null) {
                        listener.onChoiceConfirmed(dialog.requestTag, dialog.getChoiceView().getChosen());
                    }
                    dialog.dismiss();
                }
                return;
            case 1:
                if (dialog.ready) {
                    ChoiceListener listener = dialog.listener;
                    if (listener != null) {
                        listener.onNeutralClicked(dialog.requestTag, dialog);
                    }
                }
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
