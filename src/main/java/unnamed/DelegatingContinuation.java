/*
 * Wraps a completion so that results go straight to it while the context given at construction is
 * reported in place of the delegate's. The caller frame is the delegate only when it is also a
 * ValueOwner, otherwise null.
 */
package unnamed;

public final class DelegatingContinuation implements Completion, ValueOwner {
    public final Completion delegate;
    public final CoroutineContext context;

    public DelegatingContinuation(Completion delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final ValueOwner getCallerFrame() {
        Completion continuation = this.delegate;
        if (continuation instanceof ValueOwner) {
           return (ValueOwner)continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
