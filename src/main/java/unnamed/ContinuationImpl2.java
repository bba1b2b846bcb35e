/*
 * Continuation frame for a suspending call of the dispatcher task. Its fields keep state across
 * suspensions, and resuming stores the result and re-enters the dispatcher with this frame.
 */
package unnamed;

public final class ContinuationImpl2 extends ContinuationBase {

    public SuspendingTask task;
    public ResourceSlot resource;
    public ChannelSlot channel;
    public JobSlot job;
    public Object spilled;
    public Object value;
    public int label;
    public final SuspendingTask dispatcher;

    public ContinuationImpl2(SuspendingTask dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // ORs in bit 31, leaving the lower 31 bits of label unchanged, before re-entering the
        // dispatcher.
        this.label |= 0x80000000;
        return this.dispatcher.invoke(null, this);
    }
}
