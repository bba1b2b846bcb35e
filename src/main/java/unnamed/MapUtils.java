/*
 * Helpers that build maps sized to avoid rehashing. They return a shared empty map for no entries
 * and a singleton map for one entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class MapUtils extends BookNameValidator {
    /**
     * Tells a missing key apart from a key mapped to null. It throws only when the key is absent,
     * and containsKey is checked only when the value is null.
     */
    public static Object getOrThrow(Map<? extends Object, ? extends Object> map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        } else {
            return value;
        }
    }

    /**
     * Negative sizes pass through unchanged, and sizes below 3 get one added. Otherwise the result
     * is size / 0.75 + 1, so the map stays under the 0.75 load factor; for example, 12 gives 17.
     * Sizes of 2^30 and above give Integer.MAX_VALUE.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        } else {
            if (expectedSize < 3) {
                ++expectedSize;
            } else {
                expectedSize = expectedSize < 1073741824 ? (int)((float)expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
            }

            return expectedSize;
        }
    }

    /**
     * Each element is a pair with b as the key and c as the value. A duplicate key overwrites the
     * earlier value but keeps its first position in the LinkedHashMap.
     */
    public static Map toMap(ArrayList list) {
        Map map;
        switch(list.size()) {
            case 0:
                map = (Map)EmptyBundleMap.INSTANCE;
                break;
            case 1:
                yh0 pair = (yh0)list.get(0);
                map = Collections.singletonMap(pair.b, pair.c);
                break;
            default:
                map = new LinkedHashMap(mapCapacity(list.size()));
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    yh0 entry = (yh0)list.get(i);
                    map.put(entry.b, entry.c);
                }
        }

        return map;
    }

    public static Map toMapOrSingleton(LinkedHashMap<? extends Object, ? extends Object> source) {
        Map map;
        switch(source.size()) {
            case 0:
                map = (Map)EmptyBundleMap.INSTANCE;
                break;
            case 1:
                Map.Entry entry = (Map.Entry)source.entrySet().iterator().next();

                map = Collections.singletonMap(entry.getKey(), entry.getValue());
                break;
            default:
                // The copy keeps the source's iteration order.
                map = new LinkedHashMap(source);
        }

        return map;
    }
}
