/*
 * Keeps a context, a buffer capacity and an overflow policy that never change after construction.
 * create folds a requested setting into them and asks the subclass for a new instance through
 * withParams only when the result differs. collect pairs the downstream collector with this flow
 * in a ChannelCollector and drives it through ColorUtils2.collectAndWait, while toString prints
 * only the settings that differ from their defaults.
 */
package unnamed;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

import java.util.ArrayList;

// Flux abstrait paramétré par un contexte, une capacité et une stratégie
// de débordement de tampon.
public abstract class ChannelFlow implements ViewFactory {
  public final CoroutineContext context;
  public final int capacity;

  public final BufferOverflow onBufferOverflow;

  public ChannelFlow(final CoroutineContext context, final int capacity,
      final BufferOverflow onBufferOverflow) {
    this.context = context;
    this.capacity = capacity;
    this.onBufferOverflow = onBufferOverflow;
  }

  public abstract ChannelFlow withParams(final CoroutineContext ctx, final int capacity,
                                         final BufferOverflow onBufferOverflow);

  public abstract Object collectImpl(final ContinuationJob scope, final Completion completion);

  @Override
  public Object collect(final CoroutineFrame collector, final Completion completion) {
    final ChannelCollector runChild = new ChannelCollector(collector, this, null, (byte) 0);
    final PropertyBinding completionContinuation = new PropertyBinding(completion, completion.getContext());
    final Object suspendResult = ColorUtils2.collectAndWait(completionContinuation, completionContinuation, runChild);
    // A suspended wait passes COROUTINE_SUSPENDED up unchanged; any other outcome is reported as
    // Unit.
    final boolean suspended = suspendResult == CoroutineSingletons.COROUTINE_SUSPENDED;
    return suspended ? suspendResult : Unit.INSTANCE;
  }

  @Override
  public final FlowCollector create(final CoroutineContext ctx, final int capacity,
      final BufferOverflow onBufferOverflow) {
    final CoroutineContext newContext = ctx.plus(this.context);
    final BufferOverflow defaultOverflow = BufferOverflow.SUSPEND;
    BufferOverflow overflow = onBufferOverflow;
    int cap = capacity;
    // Only a SUSPEND request merges capacities; any other overflow policy replaces both capacity
    // and policy as given. When merging, a -3 on either side yields the other value, then a -2 on
    // either side does the same, otherwise the two add, e.g. 4 + 8 = 12.
    if (onBufferOverflow == defaultOverflow) {
      cap = this.capacity;
      final BufferOverflow selfOverflow = this.onBufferOverflow;
      if (cap == -3) {
        cap = capacity;
      } else if (capacity != -3) {
        if (cap == -2) {
          cap = capacity;
        } else if (capacity != -2) {
          cap += capacity;
          // An int sum that wraps negative saturates to Integer.MAX_VALUE.
          if (cap < 0) {
            cap = Integer.MAX_VALUE;
          }
        }
      }
      // A merged result keeps this flow's own overflow policy.
      overflow = selfOverflow;
    }
    // Returning this when nothing changed avoids building an equal copy.
    if (DocumentStorageUtils.objectsEqual(newContext, this.context) && cap == this.capacity
        && overflow == this.onBufferOverflow) {
      return this;
    }
    return this.withParams(newContext, cap, overflow);
  }

  @Override
  public String toString() {
    final ArrayList list = new ArrayList(4);
    // A setting is listed only when it differs from its default, so a flow whose only change is
    // capacity 4 prints as Name[capacity=4].
    if (this.context != EmptyContext.INSTANCE) {
      list.add("context=" + this.context);
    }
    if (this.capacity != -3) {
      list.add("capacity=" + this.capacity);
    }
    if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
      list.add("onBufferOverflow=" + this.onBufferOverflow);
    }
    return this.getClass().getSimpleName() + '[' + ListUtils.joinToString(list, ", ", null, null, null, 62) + ']';
  }
}
