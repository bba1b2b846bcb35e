/*
 * Presents the keys of an ImmutableMap as a Set backed by that map: add, contains, remove, clear
 * and size go straight to the map, so changes appear in both. Bulk add, remove and retain first
 * call checkMutable on the map and then use the inherited implementations. EMPTY wraps
 * ImmutableMap.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends AbstractSizedSet implements Serializable {
    public final ImmutableMap map;
    public static final MapKeySet EMPTY = new MapKeySet(ImmutableMap.EMPTY);

    public MapKeySet(ImmutableMap backingMap) {
        super(0);
        backingMap.getClass();
        map = backingMap;
    }

    /**
     * The no-argument form creates a fresh map that only this set refers to.
     */
    public MapKeySet() {
        super(0);
        ImmutableMap newMap = new ImmutableMap();
        map = newMap;
    }

    @Override
    public final int elementCount() {
        return map.entryCount;
    }

    @Override
    public final boolean add(Object element) {
        // A change is reported only when addKey returns zero or more.
        return map.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // A null collection throws here, before the mutability check runs.
        collection.getClass();
        map.checkMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return map.containsKey(element);
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MapItemIterator(map, (byte) 1);
    }

    @Override
    public final boolean remove(Object element) {
        ImmutableMap immutableMap = map;
        immutableMap.checkMutable();

        // A negative index means the key is absent, so the map is left untouched and false is
        // returned.
        int index = immutableMap.findKey(element);
        if (index < 0) {
            return false;
        }

        immutableMap.removeAt(index);


        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        map.checkMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        map.checkMutable();
        return super.retainAll(collection);
    }
}
