/*
 * Continuation that, on resume, stores the value in result, sets the top bit of label and
 * re-enters owner.execute with itself as the continuation.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationBase {
    public Object result;
    public int label;
    public int[] indexes;
    public final SuspendingTask owner;
    public SuspendingTask parent;

    public ContinuationImpl(SuspendingTask owner, Completion completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 1 << 31;
        return this.owner.execute(null, this);
    }
}
