package unnamed;

/**
 * CoroutineContext that pairs a delegate context with a Throwable. fold, plus, get and minusKey
 * all forward unchanged to the delegate, so these operations never consult cause.
 */
public final class FailedFuture implements CoroutineContext {

    public final CoroutineContext delegate;
    public final Throwable cause;

    public FailedFuture(CoroutineContext delegate, Throwable cause) {
        super();
        this.delegate = delegate;
        this.cause = cause;
    }

    @Override
    public final Object fold(Object initial, BatchFunction operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // The combined context comes from the delegate alone, so cause is not part of the result.
        return delegate.plus(context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return delegate.minusKey(key);
    }
}
