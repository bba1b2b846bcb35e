/*
 * Thread pool usable in try-with-resources: close shuts it down and blocks until it has
 * terminated, unless it is the ForkJoinPool common pool.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ClosableThreadPoolExecutor extends ThreadPoolExecutor implements AutoCloseable {

    public static final DefaultThreadFactory threadFactory = new DefaultThreadFactory();
    public static ThreadPoolExecutor sharedExecutor;

    public ClosableThreadPoolExecutor(
        int corePoolSize,
        int maximumPoolSize,
        long keepAliveTime,
        TimeUnit unit,
        BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public final void close() {
        // Records whether an interrupt arrived while waiting, so shutdownNow runs at most once and
        // the thread's interrupt status is set again after the wait.
        boolean toRestore = false;
        if ((Object) this != ForkJoinPool.commonPool()) {
            boolean isTerminated = isTerminated();
            if (!isTerminated) {
                shutdown();
                while (!isTerminated) {
                    try {
                        // Waits in one-day slices; the loop exits only when awaitTermination
                        // reports termination, so an interrupt does not end the wait early.
                        isTerminated = this.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!toRestore) {
                            shutdownNow();
                            toRestore = true;
                        }
                    }
                }
                if (toRestore) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
