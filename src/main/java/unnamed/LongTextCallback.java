package unnamed;

/**
 * Marker of the callback held by LongTextDialog.
 */
public interface LongTextCallback {
}
