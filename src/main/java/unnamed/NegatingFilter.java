/*
 * Matches only non-directory entries, or only directories when flag bit 4 is set; flag bit 1 or a
 * null storageInfo gives the superclass a null list.
 */
package unnamed;

public final class NegatingFilter extends FileMatcher {
    public final boolean invert;

    public NegatingFilter(final ExportResult storageInfo, final int flags) {
        super((flags & 1) == 0 && storageInfo != null ? BundleUtils.toList(storageInfo) : null, true);
        invert = (flags & 4) != 0;
    }

    @Override
    public final boolean matches(final BookEntry dirInfo) {
        final boolean isDir = dirInfo.directory;
        return invert ? isDir : !isDir;
    }
}
