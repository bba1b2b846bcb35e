/*
 * Immutable pairing of an int count with a long millisecond time.
 */
package unnamed;

public final class SizedOffset {

    public final int count;
    public final long timeMillis;

    public SizedOffset(int count, long ms) {
        this.count = count;
        this.timeMillis = ms;
    }
}
