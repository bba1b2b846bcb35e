/*
 * Adapts a continuation function to a coroutine frame. It calls the function with the completion
 * and the value, passes COROUTINE_SUSPENDED through unchanged and turns every other result into
 * Unit.
 */
package unnamed;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class SuspendWrapper implements CoroutineFrame {
   public final ValueFunction continuation;

   public SuspendWrapper(ContinuationJob continuation) {
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object value, Completion completion) {
      Object result = this.continuation.apply(completion, value);
      // The suspension marker must be passed through, so the caller can tell that the call has not
      // finished.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }

      return Unit.INSTANCE;
   }
}
