package unnamed;

import java.util.Comparator;

/**
 * Orders names alphabetically, ignoring case first and then by case; kind 0 is the only kind.
 */
public final class NameComparator implements Comparator {
    public final byte kind;

    public NameComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        String first = (String) a;
        String second = (String) b;
        int order = String.CASE_INSENSITIVE_ORDER.compare(first, second);
        return order != 0 ? order : first.compareTo(second);
    }
}
