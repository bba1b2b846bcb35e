package unnamed;

import java.util.Comparator;

/**
 * Comparator that asks a two-argument compare function (returning a number) for the order of two
 * elements; kind tells the call sites apart and does not change the order.
 */
public final class ComparatorAdapter implements Comparator {
    public final BatchFunction compare;
    public final byte kind;

    public ComparatorAdapter(BatchFunction compare, byte kind) {
        this.compare = compare;
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((Number) this.compare.invoke(a, b)).intValue();
    }
}
