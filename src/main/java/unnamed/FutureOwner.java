package unnamed;

/**
 * Completer of a callback-driven future: the callback sets its value or failure once.
 */
public final class FutureOwner {
    /** Tag describing the callback, for debugging. */
    public Object listener;
    /** The future the callback completes (cleared once completed or cancelled). */
    public FutureUtils future;
    /** Completed when the future is cancelled, so the callback can stop its work. */
    public FutureDelegate task;
    /** The future shown to callers. */
    public Object callback;

    public FutureOwner(Object tag) {
        this.listener = tag;
        this.task = new FutureDelegate(this);
    }

    /**
     * Completes the future with value; returns false when it was done already.
     */
    public boolean setSuccess(Object value) {
        FutureUtils target = future;
        boolean set = target instanceof FutureDelegate && ((FutureDelegate) target).clear(value);
        if (set) {
            release();
        }
        return set;
    }

    /**
     * Completes the future with failure; returns false when it was done already.
     */
    public boolean setFailure(Throwable failure) {
        FutureUtils target = future;
        boolean set = target instanceof FutureDelegate && ((FutureDelegate) target).setException(failure);
        if (set) {
            release();
        }
        return set;
    }

    private void release() {
        listener = null;
        future = null;
        task.clear(null);
    }
}
