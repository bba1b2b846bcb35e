package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers that sort a list in place with a comparator.
 */
public final class ListSorter {

    private ListSorter() {
    }

    /** Sorts the list in place; lists of one element or fewer are left alone. */
    public static void sort(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /** Same as sort. */
    public static void sortWith(List list, Comparator comparator) {
        sort(list, comparator);
    }
}
