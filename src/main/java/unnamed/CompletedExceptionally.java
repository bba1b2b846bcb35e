package unnamed;

/**
 * Final state of a job or continuation that failed with cause.
 */
public class CompletedExceptionally {
    public final Throwable cause;
    private volatile int handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    public final boolean getHandled() {
        return handled != 0;
    }

    /**
     * Marks the failure handled; returns false when it already was.
     */
    public final synchronized boolean makeHandled() {
        if (handled != 0) {
            return false;
        }
        handled = 1;
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + cause + ']';
    }
}
