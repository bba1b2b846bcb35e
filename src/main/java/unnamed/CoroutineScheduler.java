package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker pool behind the default dispatcher: core workers stay, extra ones end after the keep-alive.
 */
public final class CoroutineScheduler extends ThreadPoolExecutor {
    public final String schedulerName;

    public CoroutineScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        super(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
                new SynchronousQueue<Runnable>(), new WorkerFactory(schedulerName));
        this.schedulerName = schedulerName;
    }

    /**
     * Runs block on a worker; flags tell a regular dispatch (6) from a yield (2), and both run the
     * same way here.
     */
    public static void dispatch(CoroutineScheduler scheduler, Runnable block, int flags) {
        scheduler.execute(block);
    }

    @Override
    public String toString() {
        return schedulerName + '@' + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Names the workers after the scheduler and makes them daemon threads.
     */
    static final class WorkerFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        WorkerFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name + "-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
