package unnamed;

import java.util.ArrayDeque;

/**
 * Dispatcher that runs tasks on the thread that owns it, with a queue for unconfined resumes.
 */
public abstract class EventLoop extends Dispatcher {
    /** Use count; unconfined uses count in the upper 32 bits. */
    public long useCount;
    public boolean shared;
    public ArrayDeque<DispatchedTask> unconfinedQueue;

    private static long delta(boolean unconfined) {
        return unconfined ? 4294967296L : 1L;
    }

    /**
     * Runs the next queued unconfined task; returns false when there was none.
     */
    public final boolean processUnconfinedEvent() {
        ArrayDeque<DispatchedTask> queue = unconfinedQueue;
        if (queue == null) {
            return false;
        }
        DispatchedTask task = queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    /**
     * Runs the next event; returns how long the thread may wait before the next one.
     */
    public long processNextEvent() {
        return processUnconfinedEvent() ? 0L : Long.MAX_VALUE;
    }

    public final void dispatchUnconfined(DispatchedTask task) {
        ArrayDeque<DispatchedTask> queue = unconfinedQueue;
        if (queue == null) {
            queue = new ArrayDeque<>();
            unconfinedQueue = queue;
        }
        queue.addLast(task);
    }

    public final void incrementUseCount(boolean unconfined) {
        useCount += delta(unconfined);
        if (!unconfined) {
            shared = true;
        }
    }

    public final void decrementUseCount(boolean unconfined) {
        useCount -= delta(unconfined);
        if (useCount > 0) {
            return;
        }
        if (shared) {
            shutdown();
        }
    }

    /**
     * Called when the last use ends; the default keeps nothing to release.
     */
    public void shutdown() {
    }
}
