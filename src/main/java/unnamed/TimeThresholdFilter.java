package unnamed;

/**
 * File-entry filter matching the entries last modified before a time (ms since the epoch); an
 * entry whose time is unknown does not match.
 */
public final class TimeThresholdFilter extends FileMatcher {
    public final long threshold;

    public TimeThresholdFilter(long threshold) {
        super(null, true);
        this.threshold = threshold;
    }

    @Override
    public final boolean matches(BookEntry entry) {
        Long modified = entry.lastModified;
        return modified != null && modified.longValue() < this.threshold;
    }
}
