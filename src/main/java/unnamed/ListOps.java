package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Static list helper that pops the last element.
 */
public final class ListOps {

    private ListOps() {
    }

    /** Removes and returns the last element; an empty list throws NoSuchElementException. */
    public static Object removeLast(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.remove(list.size() - 1);
    }
}
