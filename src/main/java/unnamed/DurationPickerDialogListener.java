package unnamed;

/**
 * Marker of the host activity that takes the duration picked in DurationPickerDialog.
 */
public interface DurationPickerDialogListener {
}
