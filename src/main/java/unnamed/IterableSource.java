package unnamed;

import java.util.Iterator;

/**
 * A source of elements that hands out an iterator over them.
 */
public interface IterableSource {

    /** An iterator over the elements. */
    Iterator iterator();
}
