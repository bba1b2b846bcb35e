package unnamed;

/**
 * Holds the dispatcher for blocking background work (files, logs).
 */
public final class CoroutineContexts {
    /** Background dispatcher: the default worker pool with up to 64 blocks at once. */
    public static final KeyedElement background = DispatcherRegistry.DEFAULT.limitedParallelism(64);

    private CoroutineContexts() {
    }
}
