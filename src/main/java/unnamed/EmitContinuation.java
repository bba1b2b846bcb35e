/*
 * Holds a suspended collect call on FlowOwner: on resumption it stores the result, sets label's
 * sign bit and calls the owner's collect again with itself.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
   public FlowOwner collector;
   public CallbackHost flow;
   public Object result;
   public final FlowOwner owner;
   public int label;

   public EmitContinuation(FlowOwner owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.collect(this);
   }
}
