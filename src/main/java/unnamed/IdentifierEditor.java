package unnamed;

/**
 * Marker of the host that edits a book's identifiers.
 */
public interface IdentifierEditor {
}
