/*
 * Wraps one CoroutineContext, returns it unchanged from getValue, and prints it as
 * CoroutineScope(coroutineContext=...) from toString.
 */
package unnamed;

public final class ContextScope
implements ValueSupplier {
    public final CoroutineContext coroutineContext;

    public ContextScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getValue() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
    }
}
