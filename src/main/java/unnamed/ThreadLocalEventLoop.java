package unnamed;

/**
 * Gives the current thread's event loop.
 */
public final class ThreadLocalEventLoop {
    private ThreadLocalEventLoop() {
    }

    public static EventLoop currentEventLoop() {
        return LoopHolder.obtainLoop();
    }
}
