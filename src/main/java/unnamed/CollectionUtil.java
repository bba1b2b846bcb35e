package unnamed;

import java.util.Collection;

/**
 * Static membership test on a collection.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** Whether the collection holds an element equal to key. */
    public static boolean contains(Collection collection, Object key) {
        return collection.contains(key);
    }
}
