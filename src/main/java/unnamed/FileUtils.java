package unnamed;

import android.content.Context;

/**
 * Static helper that resolves the first path segment under a picker root to a storage entry.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The entry for segment under root: root itself for an empty segment, the segment itself when
     * it is a whole path or URI, otherwise the named child of root. skipCrumb, when given, is set
     * to TRUE when the entry is not the root (so it gets a crumb of its own) and FALSE otherwise.
     */
    public static BookEntry resolveEntry(Context context, String root, String segment, BooleanArrayList skipCrumb) {
        BookEntry entry;
        boolean ownCrumb;
        if (segment == null || segment.length() == 0) {
            entry = new BookEntry(12, null, context, root);
            ownCrumb = false;
        } else if (segment.startsWith("/") || segment.contains("://")) {
            entry = new BookEntry(12, null, context, segment);
            ownCrumb = true;
        } else {
            entry = new BookEntry(context, new BookEntry(12, null, context, root), segment);
            ownCrumb = true;
        }
        if (skipCrumb != null) {
            skipCrumb.value = Boolean.valueOf(ownCrumb);
        }
        return entry;
    }
}
