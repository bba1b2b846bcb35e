/*
 * Holds resumption state for a suspended call into SuspendHost.process. On resume it stores the
 * result, sets the sign bit of label, and calls process again with itself as continuation.
 */
package unnamed;

public final class SuspendContinuation4 extends ContinuationBase {

    public Object result;
    public int label;
    public final SuspendHost host;
    public Object capturedArg;
    public CoroutineFrame capturedLambda;

    public SuspendContinuation4(SuspendHost host, Completion completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.process(null, this);
    }
}
