package unnamed;

/**
 * Holds the event loop of each thread (thread-local event loop).
 */
public final class LoopHolder {
    public static final ThreadLocal<TaskLoop> current = new ThreadLocal<>();

    private LoopHolder() {
    }

    /**
     * Returns this thread's loop, creating it on first use.
     */
    public static TaskLoop obtainLoop() {
        TaskLoop loop = current.get();
        if (loop == null) {
            loop = new TaskLoop(Thread.currentThread());
            current.set(loop);
        }
        return loop;
    }
}
