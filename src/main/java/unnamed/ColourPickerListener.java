package unnamed;

/**
 * Receives the colour picked in the colour picker dialog, with the command id the dialog was opened for.
 */
public interface ColourPickerListener {
    void onColourChanged(int colour, String commandId);
}
