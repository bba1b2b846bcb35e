package unnamed;

import java.util.List;

/**
 * Static array helpers: membership test and conversion to a list.
 */
public final class ArrayHelper {

    private ArrayHelper() {
    }

    /** Whether the array holds an element equal to value (null matches null). */
    public static boolean contains(Object[] array, Object value) {
        for (Object element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** New list holding the array's elements. */
    public static <T> List<T> toList(T[] array) {
        return ArrayUtils.toList(array);
    }
}
