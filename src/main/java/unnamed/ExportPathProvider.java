package unnamed;

/**
 * Marker of the activity that provides export paths to its file picker (EBookEdit).
 */
public interface ExportPathProvider {
}
