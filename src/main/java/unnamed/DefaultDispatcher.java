/*
 * Singleton coroutine dispatcher backed by one CoroutineScheduler, built in the static initializer
 * from the SchedulerConfig pool sizes, keep-alive and name. Normal and yield dispatches go to the
 * same scheduler with different flag values, and close is refused.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DefaultDispatcher extends ClosableExecutor {
    public static final DefaultDispatcher instance;
    public CoroutineScheduler executor;

    static {
        int corePoolSize = SchedulerConfig.corePoolSize;
        int maxPoolSize = SchedulerConfig.maxPoolSize;
        long keepAliveNs = SchedulerConfig.idleWorkerKeepAliveNs;
        String schedulerName = SchedulerConfig.schedulerName;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        defaultDispatcher.executor = new CoroutineScheduler(corePoolSize, maxPoolSize, keepAliveNs, schedulerName);
        instance = defaultDispatcher;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable block) {
        // Normal dispatch passes 6; dispatchYield passes 2 to the same scheduler.
        CoroutineScheduler.dispatch(this.executor, block, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable block) {
        CoroutineScheduler.dispatch(this.executor, block, 2);
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final KeyedElement limitedParallelism(int parallelism) {
        ColorUtils2.checkParallelism(parallelism);
        // The argument is validated first. A request of at least corePoolSize returns this
        // dispatcher unchanged; a smaller one, such as 2 when the core size is 4, gets the
        // superclass's limited view.
        return parallelism >= SchedulerConfig.corePoolSize ? this : super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
