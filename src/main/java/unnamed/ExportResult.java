package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * File-entry filter combining other filters: accepts an entry when all (matchAll) or any of them
 * accept it; with no filters it accepts everything. FileMatcher subclasses add their own test.
 */
public class ExportResult implements FileFilter {
    /**
     * The combined filters (ExportResults), or null.
     */
    public final List filters;
    public final boolean matchAll;
    /**
     * The kind of composite the caller built: 0 all-of, 1 a FileMatcher's own test, 2 any-of.
     */
    public final byte kind;

    public ExportResult(List filters, boolean matchAll, byte kind) {
        super();
        this.filters = filters;
        this.matchAll = matchAll;
        this.kind = kind;
    }

    /**
     * Applies the combined filters to entry.
     */
    public boolean accept(BookEntry entry) {
        List filters = this.filters;
        if (filters == null || filters.isEmpty())
            return true;
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            ExportResult filter = (ExportResult) filters.get(i);
            boolean accepted = filter.accept(entry);
            if (matchAll && !accepted)
                return false;
            if (!matchAll && accepted)
                return true;
        }
        return matchAll;
    }

    /**
     * Applies the filter to a local file (File.listFiles).
     */
    @Override
    public final boolean accept(File file) {
        return accept(entryOf(file));
    }

    /**
     * A BookEntry for a local file, filled as BookEntry's own file route fills it.
     */
    public static BookEntry entryOf(File file) {
        BookEntry entry = new BookEntry();
        entry.storagePath = file.getPath();
        entry.local = true;
        entry.name = file.getName();
        entry.exists = file.exists();
        if (entry.exists) {
            entry.directory = file.isDirectory();
            entry.lastModified = Long.valueOf(file.lastModified());
            entry.size = Long.valueOf(file.length());
        }
        return entry;
    }
}
