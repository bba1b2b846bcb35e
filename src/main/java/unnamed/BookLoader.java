package unnamed;

/**
 * Marker of the activity that loads the book being edited (EBookEdit).
 */
public interface BookLoader {
}
