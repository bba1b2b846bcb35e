/*
 * Continuation for a call to owner: invokeSuspend stores the incoming result, sets the top bit of
 * state, and re-enters owner.invoke with itself.
 */
package unnamed;

public final class SuspendedCall extends ContinuationBase
{
    public final SuspendFunction owner;
    public Object result;
    public int state;

    public SuspendedCall(SuspendFunction suspendFunction, Completion completion)
    {
        super(completion);
        owner = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        state |= 0x80000000;
        return owner.invoke(null, this);
    }
}
