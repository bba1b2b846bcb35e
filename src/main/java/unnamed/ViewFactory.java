/*
 * A FlowCollector that creates collectors for a context, capacity and overflow policy.
 */
package unnamed;
import kotlinx.coroutines.channels.BufferOverflow;

public interface ViewFactory extends FlowCollector {

    FlowCollector create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
