/*
 * Holds the state of a suspended owner.load call. When resumed, invokeSuspend stores the result,
 * sets the top bit of resultState while keeping its lower bits, and calls owner.load again,
 * passing itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public FlowOwner interceptor;
    public Object result;
    public int resultState;

    public final FlowOwner owner;
    public int count;
    public int offset;
    public int index;
    public String[] parameters;
    public String name;
    public TypefaceLoaderBase completion;

    public SuspendContinuation(
        FlowOwner owner,
        ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= 0x80000000;
        return this.owner.load(null, 0, this);
    }
}
