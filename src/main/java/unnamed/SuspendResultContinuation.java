/*
 * Continuation frame for a suspending function. On resume it saves the result, sets the top bit of
 * labelBits and calls back into the owner's doResume with itself.
 */
package unnamed;

public final class SuspendResultContinuation extends ContinuationBase {
    public SuspendingFunction savedState;
    public CompletionHolder completion;
    public boolean isFirstCall;
    public Object result;
    public int labelBits;
    public final SuspendingFunction owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flag is OR-ed in, so the lower label bits are kept.
        this.labelBits |= -2147483648;
        return this.owner.doResume(false, this);
    }

    public SuspendResultContinuation(SuspendingFunction owner,
                                     ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }
}
