/*
 * TimestampedTask with a start, end, name and cache, adding nothing of its own.
 */
package unnamed;

public final class RangeEntry extends TimestampedTask {
    public RangeEntry(long start, long end, String name, ProcessCache cache) {
        super(start, end, name, cache);
    }
}
