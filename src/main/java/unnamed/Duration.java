/*
 * Adds a nanosecond count to a raw duration value, keeping the sub-millisecond part only while the
 * millisecond sum stays in range.
 */
package unnamed;

public abstract class Duration implements Comparable {
    public static final MultiRoleHelper unitMarker = new MultiRoleHelper((byte) 29);
    public static final long INFINITE = ColorUtils2.fromLong(4611686018427387903L);
    public static final long NEG_INFINITE = ColorUtils2.fromLong(-4611686018427387903L);

    public static final long plus(long thisRawValue, long nanos) {
        long millis = nanos / 1000000L;
        long sumMillis = ColorUtils2.addLong(thisRawValue, millis);
        // Result still fits when stored in nanoseconds
        if (-4611686018426L <= sumMillis && sumMillis < 4611686018427L) {
            // Because + binds tighter than <<, the whole sum is shifted: sumMillis 2 with
            // remainder 500000 gives 2500000 << 1 = 5000000.
            return sumMillis * 1000000L + (nanos - millis * 1000000L) << 1;
        }
        return ColorUtils2.fromLong(sumMillis);
    }
}
