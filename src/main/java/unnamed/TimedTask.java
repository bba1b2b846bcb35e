/*
 * Runnable base class that stores a mutable timestamp and a repeating flag, both set at
 * construction.
 */
package unnamed;

public abstract class TimedTask implements Runnable {
    public long timestamp;
    public boolean repeating;

    public TimedTask(long timestamp, boolean repeating) {
        this.timestamp = timestamp;
        this.repeating = repeating;
    }
}
