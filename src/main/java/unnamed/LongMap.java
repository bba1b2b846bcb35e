package unnamed;

import androidx.collection.LongSparseArray;

/**
 * LongSparseArray created with an initial capacity.
 */
public final class LongMap extends LongSparseArray {

    public LongMap(int capacity) {
        super(capacity);
    }
}
