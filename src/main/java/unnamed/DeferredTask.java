package unnamed;

/**
 * Holds one task left to run later; runPending runs it once and clears it.
 */
public final class DeferredTask {
    public Runnable pending;

    public final void runPending() {
        Runnable task = this.pending;
        this.pending = null;
        if (task != null) {
            task.run();
        }
    }
}
