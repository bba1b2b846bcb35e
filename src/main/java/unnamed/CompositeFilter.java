package unnamed;

/**
 * Matches image files: a file whose MIME type is an image type (from its document's type, or else
 * from its extension). Directories never match.
 */
public final class CompositeFilter extends FileMatcher {
    public CompositeFilter() {
        super(null, true);
    }

    @Override
    public final boolean matches(BookEntry entry) {
        if (entry.directory) {
            return false;
        }
        String type = entry.mimeType;
        if (type != null) {
            return type.startsWith("image/");
        }
        String name = entry.name != null ? entry.name : entry.storagePath;
        return name != null && MimeTypes.hasKnownExtension(name, true);
    }
}
