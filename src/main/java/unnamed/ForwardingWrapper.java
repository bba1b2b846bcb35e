/*
 * Wraps a non-null ContextNode together with a ResultMapper. When given another ForwardingWrapper
 * it keeps that wrapper's delegate, so wrappers never nest more than one level deep.
 */
package unnamed;

public final class ForwardingWrapper implements ContextNode
{
    public final ResultMapper lifecycle;
    public final ContextNode delegate;

    public ForwardingWrapper(final ContextNode delegate, final ResultMapper lifecycle) {
        delegate.getClass();
        this.lifecycle = lifecycle;
        ContextNode delegate2 = delegate;
        if (delegate instanceof ForwardingWrapper) {
            delegate2 = ((ForwardingWrapper)delegate).delegate;
        }
        this.delegate = delegate2;
    }
}
