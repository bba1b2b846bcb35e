/*
 * Base for a task that resumes a continuation on whichever thread runs it. run takes the
 * continuation from the delegate and installs the coroutine's thread context. It then reads the
 * stored state and resumes with the job's cancellation, the stored exception or the success value,
 * and finally restores the thread context. Subclasses supply the delegate and may change how state
 * maps to results. Any throwable escaping this path is reported to the context's exception handler
 * as a fatal coroutine error.
 */
package unnamed;
import kotlinx.coroutines.internal.Symbol;

import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends TimedTask {

    /**
     * Only modes 1 and 2 make run check the context's Job before a successful resume.
     */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    /**
     * Hook called with the job's cancellation cause just before a cancelled resume; it does
     * nothing by default.
     */
    public void onCancellation(CancellationException exception) {
    }

    public abstract Completion delegate();

    /**
     * Returns the cause only when state is a CompletedExceptionally; any other state, null
     * included, gives null.
     */
    public Throwable getExceptionalResult(Object state) {
        CompletedExceptionally completedExceptionally;
        if (state instanceof CompletedExceptionally) {
            completedExceptionally = (CompletedExceptionally) state;
        } else {
            completedExceptionally = null;
        }
        if (completedExceptionally != null) {
            return completedExceptionally.cause;
        }
        return null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }

    /**
     * Wraps the failure in a message that includes this task, so the report names which task
     * failed.
     */
    public final void handleFatalException(Throwable exception) {
        CoroutinesFatalException fatal = new CoroutinesFatalException("Fatal exception in coroutines machinery for " + this
                + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        CornerCalculator.handleException(this.delegate().getContext(), fatal);
    }

    public Object getStateValue() {
        // Reads, with volatile semantics, the slot at FutureCallback.STATE_OFFSET on this object.
        return UnsafeHolder.UNSAFE.getObjectVolatile(this, FutureCallback.STATE_OFFSET);
    }

    @Override
    public final void run() {
        try {
            Completion it = this.delegate();
            // run requires the delegate to be a DispatchedContinuation. Any other type throws
            // ClassCastException, which the outer catch reports as fatal.
            DispatchedContinuation delegate = (DispatchedContinuation) it;
            ContinuationBase continuation = delegate.continuation;
            Object countOrElement = delegate.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldValue = ColorUtils2.updateThreadContext(context, countOrElement);
            Symbol undefined = ColorUtils2.UNDEFINED;
            Job job = null;
            ThreadLocalContinuation eventLoopFragment;
            // When the update returns UNDEFINED, no saved record is made, and the context is later
            // restored without the clearThreadLocal check.
            if (oldValue != undefined) {
                eventLoopFragment = ColorUtils3.saveThreadContext(continuation, context, oldValue);
            } else {
                eventLoopFragment = null;
            }
            try {
                CoroutineContext context2 = continuation.getContext();
                Object state = this.getStateValue();
                Throwable exception = this.getExceptionalResult(state);
                // The job is looked up only for a success state in mode 1 or 2. An exceptional
                // state resumes with its exception even when the job is inactive.
                if (exception == null) {
                    int mode = this.resumeMode;
                    if (mode == 1 || mode == 2) {
                        job = (Job) context2.get(MultiRoleHelper.JOB_KEY);
                    }
                }
                // An inactive job overrides a successful state: the continuation resumes with a
                // failure that carries the job's cancellation exception.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    this.onCancellation(cause);
                    continuation.resumeWith(new FailureResult2(cause));
                } else if (exception != null) {
                    continuation.resumeWith(new FailureResult2(exception));
                } else {
                    continuation.resumeWith(this.getSuccessfulResult(state));
                }
            } catch (Throwable error) {
                // On error the thread context is restored under the same rule as the normal path,
                // and the error is then rethrown to the outer catch.
                if (eventLoopFragment == null || eventLoopFragment.clearThreadLocal()) {
                    ColorUtils2.restoreThreadContext(context, oldValue);
                }
                throw error;
            }
            // When a saved record exists and clearThreadLocal returns false, the restore is
            // skipped.
            if (eventLoopFragment != null && !eventLoopFragment.clearThreadLocal()) {
                return;
            }
            ColorUtils2.restoreThreadContext(context, oldValue);
            return;
        } catch (Throwable exception) {
            this.handleFatalException(exception);
            return;
        }
    }

}
