/*
 * Click listener for a choice dialog: tag 0 cancels the dialog and any other tag confirms the
 * choice.
 */
package unnamed;

import android.view.View;

public final class TagClickListener implements View.OnClickListener {
    public final byte tag;
    public final ChoiceDialog owner;

    public TagClickListener(ChoiceDialog choiceDialog, byte tag) {
        this.tag = tag;
        this.owner = choiceDialog;
    }

    @Override
    public final void onClick(View view) {
        byte tag = this.tag;
        ChoiceDialog choiceDialog = this.owner;
        switch (tag) {
            case 0:
                choiceDialog.cancel();
                break;
            default:
                String name = choiceDialog.name;
                // While the dialog is disabled, confirm clicks are ignored and the dialog stays
                // open.
                if (choiceDialog.enabled) {
                    ResultCallback4 resultCallback4 = choiceDialog.listener;
                    if (resultCallback4 != null) {
                        boolean checked = choiceDialog.getCheckBox().isChecked();
                        // The listener receives the index, the name and the checkbox state read at
                        // click time. The dialog is dismissed even when there is no listener.
                        resultCallback4.onBundleEvent(choiceDialog.index, name, checked);
                    }
                    choiceDialog.dismiss();
                    break;
                }
                break;
        }
    }
}
