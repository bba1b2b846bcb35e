/*
 * Continuation state for a suspending call: on resume it stores the result, sets the sign bit of
 * label and re-enters DocumentStorageUtils.runSuspending with itself.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {

    public int label;
    public Object result;
    public ObjectHolder owner;

    public SuspendContinuation3(Completion uc) {
        super(uc);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return DocumentStorageUtils.runSuspending(null, null, this);
    }
}
