package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that turn arrays into lists.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Fixed-size list view backed by the array. */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    /** New list holding the array's elements; an empty array gives the shared empty list. */
    public static <T> List<T> toList(T[] array) {
        switch (array.length) {
            case 0:
                return EmptyCollections.EMPTY_LIST;
            case 1:
                return Collections.singletonList(array[0]);
            default:
                return new ArrayList<T>(Arrays.asList(array));
        }
    }

    /** Read-only list of the elements; an empty array gives the shared empty list. */
    public static <T> List<T> listOf(T[] array) {
        return array.length > 0 ? Arrays.asList(array) : EmptyCollections.EMPTY_LIST;
    }

    /** New mutable list holding the array's elements. */
    public static <T> ArrayList<T> toArrayList(T[] array) {
        return new ArrayList<T>(Arrays.asList(array));
    }
}
