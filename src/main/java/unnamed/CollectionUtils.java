package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static collection helpers: membership test and array-to-set conversion.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Whether the collection holds an element equal to key. */
    public static boolean contains(Collection collection, Object key) {
        return collection.contains(key);
    }

    /** Insertion-ordered set of the array's elements; an empty array gives the shared empty set. */
    public static <T> Set<T> toSet(T[] array) {
        if (array.length == 0) {
            return EmptySet.INSTANCE;
        }
        return new LinkedHashSet<T>(Arrays.asList(array));
    }

    /** Read-only insertion-ordered copy of the elements; none gives the shared empty set. */
    public static <T> Set<T> toSet(Collection<T> elements) {
        if (elements.isEmpty()) {
            return EmptySet.INSTANCE;
        }
        return Collections.unmodifiableSet(new LinkedHashSet<T>(elements));
    }
}
