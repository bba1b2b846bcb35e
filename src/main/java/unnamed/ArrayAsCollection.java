package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Read-only collection view over an array, used to copy the array into another collection.
 */
public final class ArrayAsCollection extends AbstractCollection {
    public final Object[] values;

    public ArrayAsCollection(Object[] values) {
        this.values = values;
    }

    @Override
    public final int size() {
        return this.values.length;
    }

    @Override
    public final Iterator iterator() {
        return Arrays.asList(this.values).iterator();
    }

    @Override
    public final Object[] toArray() {
        return Arrays.copyOf(this.values, this.values.length, Object[].class);
    }
}
