/*
 * Walks a view tree depth-first, returning each view before its descendants, on top of the plain
 * iterator of the top-level views. After returning a ViewGroup with children, it saves the current
 * iterator on a stack and switches to the children. When a level runs out, it pops back to the
 * parent level. hasNext can therefore just ask the current iterator. For example, with top-level
 * [A, B] where A has the child C, the order is A, C, B.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ViewTreeIterator implements Iterator<View>, KMappedMarker {
    public final ArrayList<Iterator> stack;
    public Iterator current;

    public ViewTreeIterator(Iterator<View> iterator) {
        this.stack = new ArrayList<Iterator>();
        this.current = iterator;
    }

    @Override
    public final boolean hasNext() {
        return current.hasNext();
    }

    @Override
    public final View next() {
        View node = (View) current.next();
        // Throws NullPointerException if the underlying iterator yields a null view.
        node.getClass();
        ViewGroup childGroup = node instanceof ViewGroup ? (ViewGroup) node : null;
        Iterator childIterator = null;
        if (childGroup != null) {
            childIterator = ViewGroupKt.iterator(childGroup);
        }
        // descend into the children first, then climb back up once a level is exhausted
        if (childIterator != null && childIterator.hasNext()) {
            stack.add(current);
            current = childIterator;
            return node;
        }
        // Pops until an iterator with items left is found or the stack empties, so hasNext never
        // sees a finished inner level while outer views remain.
        while (!current.hasNext() && !stack.isEmpty()) {
            current = (Iterator) ListUtils.last(stack);
            ListOps.removeLast(stack);
        }
        return node;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
