package unnamed;

/**
 * Settings of the export-folder picker: MODE is the picker type it opens (1, folders).
 */
public final class PathSettings {
    public static final int MODE = 1;

    private PathSettings() {
    }
}
