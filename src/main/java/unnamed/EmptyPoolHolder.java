package unnamed;

public final class EmptyPoolHolder implements AutoCloseable {
    public static final EmptyPoolHolder INSTANCE = new EmptyPoolHolder();

    public static final RangeEntry emptyPool;

    /**
     * Static initializers run in source order. INSTANCE exists before cachedProcess is built, and
     * cachedProcess exists before the static block casts it.
     */
    public static volatile ProcessCache cachedProcess = new EmptyProcess(INSTANCE);

    public final Object lock;

    public volatile boolean initialized;

    public EmptyPoolHolder() {
        // reading the field makes sure CounterScope is initialized
        CounterScope scope = CounterScope.instance;
        this.lock = new Object();
    }

    @Override
    public final void close() {
        // Closes the shared CounterScope instance rather than anything this object holds.
        CounterScope.instance.close();
    }

    static {
        EmptyProcess emptyProcess = (EmptyProcess)cachedProcess;
        emptyPool = new RangeEntry(-1L, -1L, "Empty Thread", emptyProcess);
        IdCounter.nextId.incrementAndGet();
    }
}
