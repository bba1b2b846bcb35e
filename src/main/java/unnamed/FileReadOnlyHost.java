package unnamed;

/**
 * Marker of the screens that host the read-only file dialog.
 */
public interface FileReadOnlyHost {
}
