package unnamed;

/**
 * A small int-keyed array of loaders, kept in key order: keys and values side by side, with size
 * entries in use.
 */
public final class IndexedArray {
    public int[] keys = new int[10];
    public Object[] values = new Object[10];
    public int size;

    /**
     * The value of the index-th entry in key order.
     */
    public final Object valueAt(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return values[index];
    }
}
