/*
 * Accepts a non-directory entry whose storage path ends with any listed suffix, compared in lower
 * case under Locale.ROOT; for example "Book.EPUB" matches ".epub". Directories and an empty list
 * never match.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class SuffixFilter extends FileMatcher {
    public final List suffixes;

    public SuffixFilter(List suffixes) {
        super(null, true);
        this.suffixes = suffixes;
    }

    @Override
    public final boolean matches(BookEntry entry) {
        if (!entry.directory) {
            for (String suffix : (List<String>)suffixes) {
                Locale locale = Locale.ROOT;

                String entryPath = entry.storagePath.toLowerCase(locale);
                String suffixLower = suffix.toLowerCase(locale);
                if (entryPath.endsWith(suffixLower)) {
                    return true;
                }
            }
        }
        return false;
    }
}
