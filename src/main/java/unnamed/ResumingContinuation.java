/*
 * Continuation state for a suspending call in LoadMediator. On resume it stores the result, sets
 * the sign bit of label, and re-enters owner.doResume with itself.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationBase
{
    public LoadMediator mediator;
    public String key;
    public ResultMapper value;
    public SourceHandle source;
    public int label;
    public final LoadMediator owner;
    public Object result;

    public ResumingContinuation(final LoadMediator owner, final ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.doResume(null, null, this);
    }
}
