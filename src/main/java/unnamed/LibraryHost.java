package unnamed;

/**
 * Marker of the library's host activity (ELibrary).
 */
public interface LibraryHost {
}
