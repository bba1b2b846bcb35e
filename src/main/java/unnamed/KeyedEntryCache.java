/*
 * Int-keyed cache of TimedItemBuffer objects held in a SparseArray.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class KeyedEntryCache {
    public SparseArray entries;
    public int count;
    public Set listeners;

    public final TimedItemBuffer getOrCreate(int key) {
        SparseArray sparseArray = this.entries;
        TimedItemBuffer timedItemBuffer = (TimedItemBuffer) sparseArray.get(key);
        // A missing key gets a new empty buffer stored under it, so later calls return the same
        // instance. entries must be set before the first call.
        if (timedItemBuffer == null) {
            timedItemBuffer = new TimedItemBuffer();
            sparseArray.put(key, timedItemBuffer);
        }
        return timedItemBuffer;
    }
}
