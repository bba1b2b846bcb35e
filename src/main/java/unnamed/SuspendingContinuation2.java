/*
 * Resumes a suspending function. invokeSuspend stores the incoming result and marks the label,
 * then runs the delegate again with this object as the continuation, so the delegate can read its
 * saved state and result.
 */
package unnamed;

public final class SuspendingContinuation2 extends ContinuationBase {

    public final SuspendFunction delegate;

    public SuspendingContinuation2(SuspendFunction function, ContinuationBase base) {
        super(base);
        this.delegate = function;
    }

    public Object result;

    public SuspendFunction state;

    public CoroutineContext2 context;

    public int label;

	@Override
	public final Object invokeSuspend(Object obj) {
	    this.result = obj;
	    // the sign bit marks a resumed call
	    this.label = Integer.MIN_VALUE | this.label;
	    return this.delegate.invoke(null, null, this);
    }
}
