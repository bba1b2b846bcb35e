package unnamed;

/**
 * Marker of the activity receiving the book editor's events (EBookEdit).
 */
public interface EditEventListener {
}
