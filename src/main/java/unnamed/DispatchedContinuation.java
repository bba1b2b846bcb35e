/*
 * Wraps a continuation so that resuming it goes through a dispatcher. When the dispatcher asks to
 * dispatch, or the current thread's event loop is at its use-count limit, the result is stored in
 * state and this object is handed off to run later. Otherwise the continuation resumes inline
 * under its thread context, and then queued unconfined events are drained. getStateValue returns
 * the stored state and resets it to the UNDEFINED marker. The static initializer looks up the
 * memory offset of the volatile reusable-continuation field.
 */
package unnamed;

public final class DispatchedContinuation extends DispatchedTask implements ValueOwner, Completion {
    public static final long offset;
    private volatile Object _reusableCancellableContinuation$volatile;
    public final Dispatcher dispatcher;
    public final ContinuationBase continuation;
    public Object state;
    public final Object countOrElement;

    public DispatchedContinuation(Dispatcher dispatcher, ContinuationBase continuation) {
        super(-1);
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        state = BundleUtils.UNDEFINED;
        countOrElement = ResultDecoder.threadContextElements(continuation.getContext());
    }

    @Override
    public final ValueOwner getCallerFrame() {
        return continuation;
    }

    @Override
    public final CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        // A failure is wrapped in CompletedFailure for the deferred paths, while the inline path
        // passes the raw result straight on.
        Throwable exceptionOrNull = Failures.extractFailure(result);
        Object newState;
        if (exceptionOrNull == null) {
            newState = result;
        } else {
            newState = new CompletedFailure(exceptionOrNull, false);
        }
        ContinuationBase continuation = this.continuation;
        if (dispatcher.isDispatchNeeded(continuation.getContext())) {
            state = newState;
            resumeMode = 0;
            dispatcher.dispatch(continuation.getContext(), this);
            return;
        }
        EventLoop eventLoop = ThreadLocalEventLoop.currentEventLoop();
        // At or above 4294967296 (2^32) the task is queued on the event loop instead of resumed in
        // place; the stored state and resumeMode 0 let it run later.
        if (eventLoop.useCount >= 4294967296L) {
            state = newState;
            resumeMode = 0;
            eventLoop.dispatchUnconfined(this);
            return;
        }
        eventLoop.incrementUseCount(true);
        try {
            CoroutineContext context = continuation.getContext();
            // The continuation's thread context is installed only for the resume and is restored
            // in finally, even if the resume throws.
            Object oldValue = ResultDecoder.updateThreadContext(context, countOrElement);
            try {
                continuation.resumeWith(result);
            } finally {
                ResultDecoder.restoreThreadContext(context, oldValue);
            }
            while (eventLoop.processUnconfinedEvent()) {
                // drain queued unconfined tasks
            }
        } catch (Throwable e) {
            try {
                handleFatalException(e);
            } catch (Throwable fatal) {
                eventLoop.decrementUseCount(true);
                throw fatal;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    @Override
    public final Completion delegate() {
        return this;
    }

    @Override
    public final Object getStateValue() {
        Object state = this.state;
        // The reset means a second read without a new resume yields UNDEFINED, not a stale result.
        this.state = BundleUtils.UNDEFINED;
        return state;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + BundleUtils.toDebugString(continuation) + "]";
    }

    static {
        try {
            offset = UnsafeHolder.unsafe.objectFieldOffset(DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable unchecked, so the static block can surface a failed field lookup as a
     * class initialization error.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
