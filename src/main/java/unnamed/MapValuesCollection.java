/*
 * Live view of an ImmutableMap's values. Queries and clear go straight to the map, iteration uses
 * a ValueIterator, and adding throws UnsupportedOperationException. Every removing method first
 * calls ensureMutable on the map.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollection implements Collection, KMappedMarker
{
    public final ImmutableMap map;

    public MapValuesCollection(final ImmutableMap map)
    {
        super();

        this.map = map;
    }

    @Override
    public final boolean add(Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements)
    {
        elements.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear()
    {
        map.clear();
    }

    @Override
    public final boolean contains(Object element)
    {
        return map.containsValue(element);
    }

    @Override
    public final boolean isEmpty()
    {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator()
    {
        return new ValueIterator(map, (byte)2);
    }

    @Override
    public final boolean remove(Object element)
    {
        final ImmutableMap m = map;

        // ensureMutable runs before the lookup. Only the entry at the index returned by
        // indexOfValue is removed, and a negative index returns false.
        m.ensureMutable();

        int i = m.indexOfValue(element);

        if (i < 0) {
            return false;
        }

        m.removeAt(i);

        return true;
    }

    @Override
    public final boolean removeAll(Collection elements)
    {
        elements.getClass();

        final ImmutableMap m = map;

        m.ensureMutable();

        // After the check, AbstractCollection's implementation removes elements through this
        // view's iterator.
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements)
    {
        elements.getClass();

        final ImmutableMap m = map;

        m.ensureMutable();

        return super.retainAll(elements);
    }

    @Override
    public final int size()
    {
        // Reads the map's size field instead of counting the values.
        return map.size;
    }
}
