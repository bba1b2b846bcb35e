/*
 * ProcessCache named "Empty Process" with id -1 whose lookups create and cache nothing; each
 * request returns the shared EmptyPoolHolder.emptyPool.
 */
package unnamed;

public final class EmptyProcess extends ProcessCache {

    public final EmptyPoolHolder runtime;

    public EmptyProcess(EmptyPoolHolder runtime) {
        super(runtime, -1, "Empty Process");
        this.runtime = runtime;
    }

    @Override
    public final TimestampedTask getOrCreateEntry(long time, long expire, String source) {
        EmptyPoolHolder guard = this.runtime;
        guard.getClass();
        return EmptyPoolHolder.emptyPool;
    }
}
