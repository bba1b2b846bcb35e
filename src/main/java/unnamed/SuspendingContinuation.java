/*
 * Continuation that re-enters SuspendingTask.execute with itself when resumed.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public final SuspendingTask owner;
    public int label;
    public Object result;

    public SuspendingContinuation(SuspendingTask owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entry and keeps the lower bits. A suspended marker
        // is passed back unchanged; any other result is wrapped in ResultWrapper.
        this.label |= 0x80000000;
        obj = SuspendingTask.execute(this.owner, this);
        if (obj == CoroutineState.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new ResultWrapper(obj);
    }
}
