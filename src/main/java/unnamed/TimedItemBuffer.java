/*
 * Collects untyped items along with first and last timestamps, both starting at 0, which callers
 * update directly.
 */
package unnamed;

import java.util.ArrayList;

public final class TimedItemBuffer {
    public final ArrayList items = new ArrayList();
    public long firstTimestamp = 0;
    public long lastTimestamp = 0;
}
