/*
 * Static list builders from varargs: listOf wraps a non-empty array as a fixed-size list or gives
 * the shared empty list, while arrayListOf always returns a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollectionHelpers extends BundleUtils
{
    public static List listOf(final Object... array)
    {
        if (array.length > 0) {
            // Arrays.asList returns a view backed by the caller's array, so writes go through to
            // it and the list cannot grow or shrink.
            final List list = Arrays.asList((Object[])array);

            list.getClass();

            return list;
        }

        return EmptyCollections.EMPTY_LIST;
    }

    public static ArrayList arrayListOf(final Object... array)
    {
        return array.length == 0 ? new ArrayList()
            : new ArrayList(new ArrayAsCollection((Object[])array));
    }
}
