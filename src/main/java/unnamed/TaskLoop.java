package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

/**
 * Event loop of a thread that blocks in runBlocking: tasks dispatched to it run on that thread.
 */
public final class TaskLoop extends EventLoop {
    /** The use-count mode runBlocking passes (not unconfined). */
    public static final int DEFAULT_MODE = 0;

    public final Thread thread;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public TaskLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread);
        }
    }

    @Override
    public long processNextEvent() {
        if (processUnconfinedEvent()) {
            return 0L;
        }
        Runnable task = queue.poll();
        if (task != null) {
            task.run();
        }
        return queue.isEmpty() && (unconfinedQueue == null || unconfinedQueue.isEmpty()) ? Long.MAX_VALUE : 0L;
    }

    @Override
    public void shutdown() {
        LoopHolder.current.remove();
        Runnable task;
        while ((task = queue.poll()) != null) {
            task.run();
        }
    }
}
