package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Rejection handler of a bounded pool: a task the pool can't take runs on a shared backup pool
 * (ClosableThreadPoolExecutor.sharedExecutor, made on first need) that queues without limit.
 */
public final class DefaultThreadFactory implements RejectedExecutionHandler {
    private static final int BACKUP_POOL_SIZE = 5;

    @Override
    public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        ThreadPoolExecutor backup;
        synchronized (DefaultThreadFactory.class) {
            backup = ClosableThreadPoolExecutor.sharedExecutor;
            if (backup == null) {
                backup = new ThreadPoolExecutor(BACKUP_POOL_SIZE, BACKUP_POOL_SIZE, 3, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                backup.allowCoreThreadTimeOut(true);
                ClosableThreadPoolExecutor.sharedExecutor = backup;
            }
        }
        backup.execute(task);
    }
}
