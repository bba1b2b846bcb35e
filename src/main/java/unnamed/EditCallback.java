package unnamed;

/**
 * Marker of the fragment that edits a book's metadata (EBookEditFragment).
 */
public interface EditCallback {
}
