/*
 * Holds the state of one suspended call to the owner's execute method; invokeSuspend stores the
 * resumed result, flags the label as a resumption and re-enters execute with itself.
 */
package unnamed;

public final class ContinuationResumer extends ContinuationBase {
    public CoroutineFrame frame;
    public Object result;
    public int label;
    public final CoroutineOwner owner;

    public ContinuationResumer(CoroutineOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this call as a resumption
        this.label |= 0x80000000;
        return this.owner.execute(null, this);
    }
}
