/*
 * Holds map entries as a chain of MapNode links from head to tail, with a size count, and gives
 * them list-like equality, hashing and printing built on iterator(). Every iterator() call,
 * including those made inside equals, hashCode and toString, registers the new LinkIterator in a
 * weak map, so it can be found later and drops out once nothing else references it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class LinkedEntries implements Iterable {
    public MapNode head;
    public MapNode tail;
    public final WeakHashMap activeIterators;
    public int size;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LinkedEntries)) {
            return false;
        } else {
            final LinkedEntries otherLinkedEntries = (LinkedEntries) other;
            // Different sizes return false at once; equal sizes still walk both sequences in order
            // and compare entries pairwise, so the same entries in another order are unequal.
            if (this.size != otherLinkedEntries.size) {
                return false;
            } else {
                Iterator localIterator1 = this.iterator();
                Iterator localIterator2 = otherLinkedEntries.iterator();
                for (; localIterator1.hasNext() && localIterator2.hasNext(); ) {
                    final Map.Entry localEntry1 = (Map.Entry) localIterator1.next();
                    final Object localEntry2;
                    localEntry2 = localIterator2.next();
                    if (localEntry1 == null && localEntry2 != null || localEntry1 != null && !localEntry1.equals(localEntry2)) {
                        return false;
                    }
                }
                // True only when both iterators ran out together.
                return !localIterator1.hasNext() && !localIterator2.hasNext();
            }
        }
    }

    @Override
    public final int hashCode() {
        final Iterator localIterator = this.iterator();
        int i;
        for (i = 0; localIterator.hasNext(); ) {
            // Sums entry hashes with int overflow wrapping, so the result does not depend on
            // order, and an empty instance hashes to 0.
            i += ((Map.Entry) localIterator.next()).hashCode();
        }
        return i;
    }

    @Override
    public final Iterator iterator() {
        final MapNode localMapNode1 = this.head;
        final MapNode localMapNode2 = this.tail;
        final LinkIterator localLinkIterator = new LinkIterator();
        localLinkIterator.next = localMapNode2;
        localLinkIterator.previous = localMapNode1;
        // iterators are tracked weakly so they can be adjusted on removal
        this.activeIterators.put(localLinkIterator, Boolean.FALSE);
        return localLinkIterator;
    }

    @Override
    public final String toString() {
        final StringBuilder localStringBuilder = new StringBuilder("[");
        final Iterator localIterator = this.iterator();
        while (localIterator.hasNext()) {
            localStringBuilder.append(((Map.Entry) localIterator.next()).toString());
            // The separator goes only between entries, giving "[a, b]", and "[]" when there are
            // none.
            if (localIterator.hasNext()) {
                localStringBuilder.append(", ");
            }
        }
        return localStringBuilder.append("]").toString();
    }

    public LinkedEntries() {
        this.activeIterators = new WeakHashMap();
        this.size = 0;
    }
}
