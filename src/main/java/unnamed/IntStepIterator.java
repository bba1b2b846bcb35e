package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the ints from first to last (inclusive) in steps of step (negative steps count
 * down).
 */
public final class IntStepIterator implements Iterator<Integer> {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntStepIterator(int first, int last, int step) {
        this.step = step;
        this.hasNext = step > 0 ? first <= last : first >= last;
        // The last value actually reached: last itself when the step divides the span.
        this.finalElement = !this.hasNext ? last
                : step > 0 ? last - (int) (((long) last - first) % step)
                : last + (int) (((long) first - last) % -step);
        this.next = this.hasNext ? first : this.finalElement;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    /** The next value; past the last one throws NoSuchElementException. */
    public final int nextInt() {
        int value = this.next;
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = value + this.step;
        }
        return value;
    }

    @Override
    public final Integer next() {
        return Integer.valueOf(nextInt());
    }
}
