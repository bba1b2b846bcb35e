package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helper that builds a mutable list from its arguments.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /** New mutable list holding the elements, in order. */
    public static <T> ArrayList<T> mutableListOf(T... elements) {
        return elements.length == 0 ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(elements));
    }
}
