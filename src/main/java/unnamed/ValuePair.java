package unnamed;

import android.os.Bundle;
import java.util.List;

/**
 * A pair of two values, first and second; also the static lookup of the entry bundle at one
 * nesting level of a table-of-contents list.
 */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The bundle at index of the list, which holds the entry being read at each nesting level;
     * a missing level is filled with a new bundle first.
     */
    public static Bundle bundleAt(int index, List list) {
        while (list.size() <= index) {
            list.add(new Bundle());
        }
        return (Bundle) list.get(index);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
