/*
 * A closed integer range from first to last built on IntProgression, where first greater than last
 * means empty.
 */
package unnamed;

public final class IntRange extends IntProgression {
	public static final IntRange EMPTY = new IntRange(1, 0, 1);

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof IntRange)) {
			return false;
		}
		// All empty ranges are equal regardless of bounds, so 5..3 equals EMPTY (1..0); the step
		// is never compared.
		if (!isEmpty() || !((IntRange)object).isEmpty()) {
			IntRange range = (IntRange)object;
			if (first != range.first || last != range.last) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		if (isEmpty()) {
			return -1;
		}
		// For example, 2..5 hashes to 2*31+5 = 67, while every empty range hashes to -1, which
		// matches equals.
		return first * 31 + last;
	}

	@Override
	public final boolean isEmpty() {
		return first > last;
	}

	@Override
	public final String toString() {
		return first + ".." + last;
	}

	public IntRange(int start, int end, int step) {
		super(start, end, step);
	}
}
