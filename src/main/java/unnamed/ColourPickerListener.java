package unnamed;

/**
 * Receives the colour picked in the colour picker dialog, with the command id the dialog was opened for.
 */
public interface ColourPickerListener {
    void onColourChanged(int colour, String commandId);

    /** Asked by the Default button to load the default colour of commandId into the dialog. */
    void onColourPickerOpened(String commandId, ColourPickerDialog dialog);
}
