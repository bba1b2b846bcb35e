package unnamed;

/**
 * Marks the reader settings screens whose settings the reader listens to; they take the colour
 * picker's results.
 */
public interface SettingsListener extends ColourPickerListener {
}
