package unnamed;

import android.view.View;

/**
 * Button listener of the colour picker dialog: kind 0 (OK) hands the picked colour to the
 * listener and closes the dialog; any other kind (Default) lets the listener load its default
 * colour into the picker.
 */
public final class ColourClickListener implements View.OnClickListener {
    public final byte kind;
    public final ColourPickerDialog dialog;
    public final String commandId;

    public ColourClickListener(ColourPickerDialog dialog, String commandId, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.commandId = commandId;
    }

    @Override
    public final void onClick(View view) {
        ColourPickerDialog dialog = this.dialog;
        ColourPickerListener listener = dialog.listener;
        switch (this.kind) {
            case 0: {
                int colour = dialog.getColourPicker().getRGBColour();
                // The dialog closes even when nobody listens.
                if (listener != null) {
                    listener.onColourChanged(colour, this.commandId);
                }
                dialog.dismiss();
                return;
            }
            default:
                if (listener != null) {
                    listener.onColourPickerOpened(this.commandId, dialog);
                }
        }
    }
}
