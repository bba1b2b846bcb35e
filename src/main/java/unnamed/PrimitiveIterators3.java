package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the ints from first up to last (inclusive); hasMore tells whether another value
 * is left.
 */
public final class PrimitiveIterators3 implements Iterator<Integer> {
    public final int last;
    public boolean hasMore;
    public int next;

    public PrimitiveIterators3(int first, int last) {
        this.last = last;
        this.hasMore = first <= last;
        this.next = first;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    /** The next value; past the last one throws NoSuchElementException. */
    public final int nextInt() {
        if (!this.hasMore) {
            throw new NoSuchElementException();
        }
        int value = this.next;
        if (value == this.last) {
            this.hasMore = false;
        } else {
            this.next = value + 1;
        }
        return value;
    }

    @Override
    public final Integer next() {
        return Integer.valueOf(nextInt());
    }
}
