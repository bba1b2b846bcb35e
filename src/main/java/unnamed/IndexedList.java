/*
 * AbstractList base that takes its size from the abstract computeSize and adds an abstract getItem
 * accessor for subclasses.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList extends AbstractList implements List, KMappedMarker {

    public IndexedList() {}

    public abstract int computeSize();

    public abstract Object getItem(int i);

    @Override
    public final Object remove(int i)
    {
        return getItem(i);
    }

    @Override
    public final int size()
    {
        return computeSize();
    }

    /**
     * The int argument is ignored.
     */
    public IndexedList(int i) {}
}
