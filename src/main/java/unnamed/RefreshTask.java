package unnamed;

/**
 * A refresh in progress: the posted end clears refreshing and then calls finish.
 */
public abstract class RefreshTask {
    public boolean refreshing;

    /** Completes the refresh once refreshing has been cleared. */
    public abstract void finish();
}
