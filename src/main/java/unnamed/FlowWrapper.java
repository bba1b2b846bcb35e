/*
 * Collects from the upstream collector through a CollectorSink that shares a holder preset to
 * NO_VALUE with this wrapper.
 */
package unnamed;
import kotlin.Unit;

public final class FlowWrapper implements FlowCollector {
    public final FlowCollector upstream;

    public FlowWrapper(FlowCollector upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(CoroutineFrame continuation, Completion completion) {
        ObjectHolder objectRef = new ObjectHolder();
        objectRef.value = ColorUtils2.NO_VALUE;
        CollectorSink sink = new CollectorSink(this, objectRef, continuation);
        Object result = this.upstream.collect(sink, completion);
        // The suspension marker is passed back so the caller suspends; any other result becomes
        // Unit.
        if (result == CoroutineUtils.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
