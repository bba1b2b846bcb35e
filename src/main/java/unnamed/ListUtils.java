package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Static list helpers: building, sorting, joining, searching and trimming lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** Read-only list of the elements; an empty array gives the shared empty list. */
    public static <T> List<T> listOf(T[] array) {
        return ArrayUtils.listOf(array);
    }

    /** Sorts the list in place with the comparator. */
    public static void sortWith(List list, Comparator comparator) {
        ListSorter.sort(list, comparator);
    }

    /**
     * Joins the elements' strings with separator between them, wrapped in prefix and postfix (a
     * null one is left out); a non-null transform maps each element to its text first. mask is
     * the caller's default-argument mask and is not read.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, ResultMapper transform, int mask) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator != null ? separator : ", ");
            }
            first = false;
            builder.append(String.valueOf(transform != null ? transform.map(item) : item));
        }
        if (postfix != null) {
            builder.append(postfix);
        }
        return builder.toString();
    }

    /** Same as joinToString. */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, ResultMapper transform, int mask) {
        return joinToString(items, separator, prefix, postfix, transform, mask);
    }

    /** Whether the collection holds an element equal to value. */
    public static boolean contains(Collection collection, Object value) {
        return collection.contains(value);
    }

    /** The last element; an empty list throws NoSuchElementException. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /** New list holding the elements in iteration order. */
    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /** Removes every element from index size on, so at most size elements stay. */
    public static void truncate(int size, List list) {
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
    }
}
