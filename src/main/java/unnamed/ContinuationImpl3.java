/*
 * Suspension state for a call to owner.emit. invokeSuspend stores the resumed result, sets the
 * sign bit of labelBits, and re-enters emit with this continuation.
 */
package unnamed;

public final class ContinuationImpl3 extends ContinuationBase
{
    public FlowCollector collector;
    public final FlowCollector owner;
    public Job job;
    public TransactionMode state;
    public Object result;
    public int labelBits;

    public ContinuationImpl3(final FlowCollector owner, final ContinuationBase completion)
    {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result)
    {
        this.result = result;
        labelBits |= Integer.MIN_VALUE;

        return owner.emit(null, this);
    }
}
