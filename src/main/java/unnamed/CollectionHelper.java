package unnamed;

import java.util.List;

/**
 * Static helper that copies an array into a list.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    /** New list holding the array's elements. */
    public static <T> List<T> toList(T[] array) {
        return ArrayUtils.toList(array);
    }
}
