package unnamed;

/**
 * Sizes and name of the default dispatcher's worker pool.
 */
public final class SchedulerConfig {
    public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int maxPoolSize = 2097150;
    public static final long idleWorkerKeepAliveNs = java.util.concurrent.TimeUnit.SECONDS.toNanos(60L);
    public static final String schedulerName = "DefaultDispatcher";

    private SchedulerConfig() {
    }
}
