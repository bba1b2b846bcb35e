package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * State machine of a job: new or active, then cancelling, then completed with a value or a
 * FailedState. Children are cancelled with their parent, and a child's failure cancels its parent.
 */
public abstract class JobBase extends JobElement implements Job {
    /** Pending state of a job that has been started. */
    private static final PendingState ACTIVE = new PendingState() {
        @Override
        public boolean isActive() {
            return true;
        }
    };
    /** Pending state of a job that waits to be started. */
    private static final PendingState NEW = new PendingState() {
        @Override
        public boolean isActive() {
            return false;
        }
    };

    private volatile Object state;
    /** Cause of a cancellation requested while the job was still pending, or null. */
    private volatile Throwable cancellationCause;
    private final ArrayList<JobBase> children = new ArrayList<>();
    private final ArrayList<Runnable> completionListeners = new ArrayList<>();

    public JobBase(boolean active) {
        state = active ? ACTIVE : NEW;
    }

    @Override
    public ContextKey getKey() {
        return MultiRoleHelper.TYPE_THIRTEEN;
    }

    /**
     * Returns the pending marker (a PendingState) while running, then the final state.
     */
    public Object getState() {
        return state;
    }

    /**
     * Moves a new job to active; returns true when it was new.
     */
    public final synchronized boolean start() {
        if (state == NEW) {
            state = ACTIVE;
            return true;
        }
        return false;
    }

    @Override
    public final boolean isActive() {
        Object current = state;
        return current instanceof PendingState && ((PendingState) current).isActive() && cancellationCause == null;
    }

    public final boolean isCompleted() {
        return !(state instanceof PendingState);
    }

    public final boolean isCancelled() {
        Object current = state;
        return cancellationCause != null || current instanceof CompletedExceptionally;
    }

    /**
     * Links this job to parent: parent is started, and cancels this job when it is cancelled.
     */
    public final void attachParent(JobBase parent) {
        if (parent == null) {
            return;
        }
        parent.start();
        ParentHandle handle = new ParentHandle(parent);
        _parentHandle = handle;
        Throwable parentCause;
        synchronized (parent) {
            parentCause = parent.isCompleted() ? null : parent.cancellationCause;
            if (!parent.isCompleted()) {
                parent.children.add(this);
            }
        }
        if (parentCause != null) {
            cancelImpl(parentCause);
        }
    }

    /**
     * Completes the job with proposed (a value or a failed state); returns the final state. A
     * job cancelled before completing ends with its cancellation cause unless it failed itself.
     */
    public final Object tryComplete(Object proposed) {
        Object finalState = proposed;
        ArrayList<JobBase> toCancel = null;
        synchronized (this) {
            if (isCompleted()) {
                throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + proposed);
            }
            Throwable cause = cancellationCause;
            if (cause != null && !(proposed instanceof CompletedExceptionally)) {
                finalState = new FailedState(cause, false);
            }
            state = finalState;
            if (finalState instanceof CompletedExceptionally && !children.isEmpty()) {
                toCancel = new ArrayList<>(children);
            }
            children.clear();
        }
        if (toCancel != null) {
            Throwable cause = ((CompletedExceptionally) finalState).cause;
            for (JobBase child : toCancel) {
                child.cancelImpl(cause);
            }
        }
        if (finalState instanceof CompletedExceptionally) {
            Throwable cause = ((CompletedExceptionally) finalState).cause;
            if (!(cause instanceof CancellationException)) {
                // A real failure cancels the parent; one the parent does not take is handled here.
                Object link = _parentHandle;
                boolean taken = link instanceof ParentHandle && ((ParentHandle) link).parent.childFailed(cause);
                if (!taken && handleJobException()) {
                    ((CompletedExceptionally) finalState).makeHandled();
                }
            }
        }
        Object link = _parentHandle;
        if (link instanceof ParentHandle) {
            ((ParentHandle) link).parent.childCompleted(this);
        }
        onStateCompleted(finalState);
        ArrayList<Runnable> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(completionListeners);
            completionListeners.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
        return finalState;
    }

    /**
     * Runs listener once the job has completed (at once when it already has).
     */
    public final void addCompletionListener(Runnable listener) {
        synchronized (this) {
            if (!isCompleted()) {
                completionListeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    private boolean childFailed(Throwable cause) {
        return cancelImpl(cause);
    }

    private synchronized void childCompleted(JobBase child) {
        children.remove(child);
    }

    /**
     * Cancels the job with cause; the running body sees isActive false and the job ends with the
     * cause once the body completes. Returns false when the job had already completed.
     */
    public final boolean cancelImpl(Throwable cause) {
        ArrayList<JobBase> toCancel;
        synchronized (this) {
            if (isCompleted()) {
                return false;
            }
            if (cancellationCause == null) {
                cancellationCause = cause;
            }
            toCancel = new ArrayList<>(children);
        }
        for (JobBase child : toCancel) {
            child.cancelImpl(cause);
        }
        return true;
    }

    /**
     * Cancels the job with cause, or with a cancellation naming the job when cause is null.
     */
    public void cancel(CancellationException cause) {
        cancelInternal(cause != null ? cause : new JobCancellationException(cancellationExceptionMessage(), null, this));
    }

    public void cancelInternal(CancellationException cause) {
        cancelImpl(cause);
    }

    @Override
    public final CancellationException getCancellationException() {
        Object current = state;
        Throwable cause = current instanceof CompletedExceptionally ? ((CompletedExceptionally) current).cause : cancellationCause;
        if (cause == null) {
            if (current instanceof PendingState) {
                throw new IllegalStateException("Job is still new or active: " + this);
            }
            return new JobCancellationException(describeCancellation() + " normally", null, this);
        }
        return cause instanceof CancellationException ? (CancellationException) cause
                : new JobCancellationException(cancellationExceptionMessage(), cause, this);
    }

    public String cancellationExceptionMessage() {
        return describeCancellation();
    }

    /**
     * Text of the cancellation message naming this job.
     */
    public String describeCancellation() {
        return "Job was cancelled";
    }

    /**
     * Handles a failure that no parent took; returns true when handled. The default does not.
     */
    public boolean handleJobException() {
        return false;
    }

    /**
     * Handles an exception thrown by a completion handler; the default rethrows it.
     */
    public void handleFailure(LibraryException exception) {
        throw exception;
    }

    /**
     * Called once with the final state.
     */
    public void onStateCompleted(Object finalState) {
    }

    /**
     * Called after the job's own body resumed it with its result; passes the result on.
     */
    public void afterCompletion(Object finalState) {
        resumeSource(finalState);
    }

    /**
     * Passes the final state on directly; the default does nothing.
     */
    public void resumeSource(Object finalState) {
    }

    /**
     * Passes the final state on through the receiver's dispatcher; the default does nothing.
     */
    public void setBoundValue(Object finalState) {
    }

    /**
     * Text of this job and its state, for toString.
     */
    public String describe() {
        Object current = state;
        String stateText;
        if (current instanceof PendingState) {
            stateText = cancellationCause != null ? "Cancelling" : ((PendingState) current).isActive() ? "Active" : "New";
        } else {
            stateText = current instanceof CompletedExceptionally ? "Cancelled" : "Completed";
        }
        return getClass().getSimpleName() + '{' + stateText + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * Link from a child job to its parent.
     */
    static final class ParentHandle implements ParentLink {
        final JobBase parent;

        ParentHandle(JobBase parent) {
            this.parent = parent;
        }

        @Override
        public Object getParent() {
            return parent;
        }
    }
}
