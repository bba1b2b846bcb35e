package unnamed;

import androidx.collection.ArrayMap;

/**
 * ArrayMap created with an initial capacity, used as a small cache.
 */
public final class IntArrayList extends ArrayMap {

    public IntArrayList(int capacity) {
        super(capacity);
    }
}
