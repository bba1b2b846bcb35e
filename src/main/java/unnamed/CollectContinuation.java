/*
 * Holds a suspended collect call on SuspendFunction2: on resumption it stores the result, sets the
 * sign bit of label and calls the owner's collect again, passing null and itself.
 */
package unnamed;

public final class CollectContinuation extends ContinuationBase {
   public ContinuationState collectorState;
   public Object result;
   public final SuspendFunction2 owner;
   public int label;

   public CollectContinuation(SuspendFunction2 owner, Completion completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.collect(null, this);
   }
}
