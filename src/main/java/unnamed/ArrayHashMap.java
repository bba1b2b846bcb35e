package unnamed;

/**
 * Storage of an array-backed map as its iterators walk it: entries sit in slots 0 to length - 1,
 * and presence[i] is negative for a slot whose entry was removed. modCount counts structural
 * changes, so iterators can fail fast.
 */
public final class ArrayHashMap {
    public Object[] keys;
    public Object[] values;
    /**
     * For each slot, its place in the hash table (0 or more), or -1 once the slot's entry is gone.
     */
    public int[] presence;
    /**
     * Number of slots in use, removed ones included.
     */
    public int length;
    public int size;
    public int modCount;
    /**
     * A read-only map refuses changes.
     */
    public boolean readOnly;

    /**
     * Fails when the map is read-only.
     */
    public final void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Removes the entry in slot index: the slot is marked empty and its key and value dropped.
     */
    public final void removeEntryAt(int index) {
        keys[index] = null;
        if (values != null) {
            values[index] = null;
        }
        presence[index] = -1;
        size--;
        modCount++;
    }
}
