package unnamed;

/**
 * Marker of the settings screens that host list pickers.
 */
public interface ListPickerHost {
}
