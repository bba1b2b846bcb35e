/*
 * Flow that hands collection to a suspending collector and builds channel-buffered variants when
 * asked.
 */
package unnamed;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements Flow, FlowCollector, ViewFactory {
    public final SuspendingCollector collector;

    public FlowCollectorAdapter(SuspendingCollector collector) {
        this.collector = collector;
    }

    @Override
    public final Object collect(CoroutineFrame frame, Completion continuation) {
        Object result = this.collector.collect(frame, continuation);
        // Reports whatever collector.collect returned, suspended or not.
        return result;
    }

    @Override
    public final FlowCollector create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Returns itself for capacity 0, 1 or -2 with DROP_OLDEST, or for capacity 0 or -3 with
        // SUSPEND. Any other request, such as capacity 64 with SUSPEND, is wrapped in a
        // ChannelFlow.
        if (((capacity >= 0 && capacity < 2) || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST
                || (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            return this;
        }
        return new ChannelFlow(this, context, capacity, onBufferOverflow);
    }
}
