/*
 * Continuation frame that stores its resume value and re-enters BundleUtils.processResult with
 * itself.
 */
package unnamed;

public final class ResultContinuation2 extends ContinuationBase {
    public Controller channel;
    public AppConfig owner;
    public boolean sawResult;
    public Object result;
    public int label;

    public ResultContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before this frame is handed back to processResult.
        this.label |= Integer.MIN_VALUE;
        return BundleUtils.processResult(null, false, null, this);
    }
}
