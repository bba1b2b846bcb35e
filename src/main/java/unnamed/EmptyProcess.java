package unnamed;

public final class EmptyProcess extends ProcessCache {

    public final ProcessGuard runtime;

    public EmptyProcess(ProcessGuard runtime) {
        super(runtime, -1, "Empty Process");
        this.runtime = runtime;
    }

    @Override
    public final TimestampedTask getOrCreateEntry(long time, long expire, String source) {
        ProcessGuard guard = this.runtime;
        guard.getClass();
        return ProcessGuard.emptyPool;
    }
}
