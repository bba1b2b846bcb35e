package unnamed;

/**
 * Marker of a caller registered with the library settings to pick items.
 */
public interface ItemPicker {
}
