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
     * The entry being read at nesting level index of a table-of-contents list: the last entry at
     * that depth, level 0 being list itself and each further level the "items" of the last entry
     * of the level above (as TocParser.newEntry adds them).
     */
    public static Bundle bundleAt(int index, List list) {
        List target = list;
        Bundle entry = null;
        for (int i = 0; i <= index && target != null && !target.isEmpty(); i++) {
            entry = (Bundle) target.get(target.size() - 1);
            target = entry.getParcelableArrayList("items");
        }
        return entry != null ? entry : new Bundle();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
