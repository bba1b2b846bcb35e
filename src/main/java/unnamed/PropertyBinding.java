/*
 * Coroutine that hands its outcome to the source continuation. resumeSource resumes the source
 * directly, while setBoundValue resumes it through its interceptor as a cancellable resume. Both
 * wrap the value with ColourUtils.toResult, and getCallerFrame exposes the source when it is
 * itself a ValueOwner.
 */
package unnamed;

public class PropertyBinding extends BaseCoroutine implements ValueOwner {
    public final Continuation source;

    public PropertyBinding(Continuation sourceFlow, CoroutineContext context) {
        super(context, true);
        this.source = sourceFlow;
    }

    @Override
    public void resumeSource(Object obj) {
        Continuation continuation = this.source;
        Object result = ColourUtils.toResult(obj);
        continuation.resumeWith(result);
    }

    @Override
    public final boolean handleJobException() {
        return true;
    }

    @Override
    public final ValueOwner getCallerFrame() {
        Continuation continuation = this.source;
        if (continuation instanceof ValueOwner) {
            return (ValueOwner) continuation;
        }
        return null;
    }

    @Override
    public void setBoundValue(Object obj) {
        BundleUtils.resumeCancellable(ColourUtils.intercept(this.source), ColourUtils.toResult(obj));
    }
}
