package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Job element of a scope that was made without one: active until cancelled, with an optional
 * parent job.
 */
public final class EmptyContinuation implements Job {
    public final Job parent;
    private volatile CancellationException cancellation;

    public EmptyContinuation(Job parent) {
        this.parent = parent;
    }

    @Override
    public ContextKey getKey() {
        return MultiRoleHelper.TYPE_THIRTEEN;
    }

    @Override
    public boolean isActive() {
        return cancellation == null && (parent == null || parent.isActive());
    }

    /**
     * Cancels the job with cause, or with a new cancellation naming it.
     */
    public void cancel(CancellationException cause) {
        if (cancellation == null) {
            cancellation = cause != null ? cause : new JobCancellationException("Job was cancelled", null, this);
        }
    }

    @Override
    public CancellationException getCancellationException() {
        CancellationException cause = cancellation;
        if (cause != null) {
            return cause;
        }
        if (parent != null && !parent.isActive()) {
            return parent.getCancellationException();
        }
        return new JobCancellationException("Job is still active", null, this);
    }

    @Override
    public String toString() {
        return "JobImpl{" + (isActive() ? "Active" : "Cancelled") + "}@" + Integer.toHexString(System.identityHashCode(this));
    }
}
