package unnamed;

/**
 * Base of the coroutine dispatchers: decides where a resumed continuation runs.
 */
public abstract class Dispatcher implements ContinuationInterceptor {

    /**
     * Returns true when a resume in this context must go through dispatch; false runs it inline.
     */
    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }

    /**
     * Runs block on this dispatcher's threads.
     */
    public abstract void dispatch(CoroutineContext context, Runnable block);

    /**
     * Runs block as a yield; the same as dispatch unless a dispatcher does better.
     */
    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatch(context, block);
    }

    /**
     * Wraps continuation so that its resumes are dispatched here.
     */
    public DispatchedContinuation interceptContinuation(ContinuationBase continuation) {
        return new DispatchedContinuation(this, continuation);
    }

    @Override
    public ContextKey getKey() {
        return MultiRoleHelper.TYPE_ONE;
    }

    @Override
    public ContextElement get(ContextKey key) {
        return InterceptorKey.isInterceptorKey(key) ? this : null;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return InterceptorKey.isInterceptorKey(key) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + Integer.toHexString(System.identityHashCode(this));
    }
}
