package unnamed;

import java.util.List;

/**
 * File-entry filter with a test of its own (matches), applied together with its sub-filters.
 */
public abstract class FileMatcher extends ExportResult {
    /**
     * When set, directories are never accepted.
     */
    public boolean filesOnly;

    public FileMatcher(List subFilters, boolean matchAll) {
        super(subFilters, matchAll, (byte) 1);
    }

    public abstract boolean matches(BookEntry entry);

    /**
     * Accepts entry when it passes filesOnly, the sub-filters and matches.
     */
    @Override
    public boolean accept(BookEntry entry) {
        if (filesOnly && entry.directory)
            return false;
        return super.accept(entry) && matches(entry);
    }
}
