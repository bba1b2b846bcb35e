/*
 * Continuation frame for a SuspendDelegate call: label holds the resume point, and result holds
 * the value delivered on resume.
 */
package unnamed;

public final class ResultContinuation extends ContinuationImpl {
    public int label;
    public final SuspendDelegate delegate;
    public ContinuationJob state;
    public Object result;

    public ResultContinuation(SuspendDelegate suspendDelegate, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        delegate = suspendDelegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The top bit of label is set before re-entering delegate.execute with this same frame.
        label |= Integer.MIN_VALUE;
        return delegate.execute(null, this);
    }
}
