/*
 * Base for a coroutine that is also a job: it runs a block under one of the kotlinx start modes,
 * turns the block's outcome into a completion state, and completes through the JobBase machinery.
 * The constructor attaches the job found in the given context as parent and stores a context that
 * includes this coroutine. getContext, getValue and handleFailure all share that context.
 * resumeWith feeds each result to tryComplete, and onStateCompleted splits a final state into the
 * onCompleted or onCancelled hooks that subclasses override.
 */
package unnamed;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public abstract class BaseCoroutine extends JobBase implements Resumable, ValueSupplier {
    public final CoroutineContext context;

    @Override // unnamed.JobBase
    public final void handleFailure(LibraryException exception) {
        CornerCalculator.handleException(this.context, exception);
    }

    @Override // unnamed.JobBase
    public String describe() {
        return super.describe();
    }

    @Override // unnamed.JobBase
    public final void onStateCompleted(Object obj) {
        if (!(obj instanceof FailedState)) {
            onCompleted(obj);
            return;
        }
        FailedState failedState = (FailedState) obj;
        // The second argument is true when the FailedState's handled flag, read as a volatile int
        // through Unsafe at handledOffset, is non-zero.
        onCancelled(failedState.cause, UnsafeHolder.unsafe.getIntVolatile(failedState, FailedState.handledOffset) != 0);
    }

    public void onCancelled(Throwable th, boolean z) {
    }

    public void onCompleted(Object obj) {
    }

    /**
     * Dispatches on the kotlinx CoroutineStart ordinal. 0 (DEFAULT) creates and intercepts the
     * block's continuation and resumes it through resumeCancellable. 1 (LAZY) does nothing. 2
     * (ATOMIC) calls resumeWith on the intercepted continuation directly. 3 (UNDISPATCHED) runs
     * the block in the calling thread. Any other ordinal throws LibraryException.
     */
    public final void startCoroutineWithMode(CoroutineStart mode, BaseCoroutine receiver, BatchFunction block) {
        Object result;
        int ordinal = mode.ordinal();
        Unit unit = Unit.INSTANCE;
        if (ordinal == 0) {
            try {
                BundleUtils.resumeCancellable(ColourUtils.intercept(((ContinuationBase) block).create(this, receiver)), unit);
                return;
            } catch (Throwable th) {
                resumeWith(new FailureResult2(th));
                // Unlike ordinal 3, a failure here is both recorded as this coroutine's result and
                // rethrown to the caller.
                throw th;
            }
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    throw new LibraryException();
                }
                try {
                    CoroutineContext d = this.context;
                    // The context update lasts only while the block runs; finally restores the
                    // saved value even when the block throws.
                    Object saved = ColorUtils2.updateContext(d, null);
                    try {
                        ColorUtils3.checkArity(2, block);
                        result = block.invoke(receiver, this);
                    } finally {
                        ColorUtils2.restoreContext(d, saved);
                    }
                } catch (Throwable th) {
                    resumeWith(new FailureResult2(th));
                    return;
                }
                // A suspended block is left to resume this coroutine itself, so only a direct
                // return value completes it here.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    resumeWith(result);
                }
                return;
            }
            ColourUtils.intercept(((ContinuationBase) block).create(this, receiver)).resumeWith(unit);
            return;
        } else {
            return;
        }
    }

    @Override // unnamed.ValueSupplier
    public final CoroutineContext getValue() {
        return this.context;
    }

    @Override // unnamed.Resumable
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override // unnamed.Resumable
    public final void resumeWith(Object obj) {
        Object state;
        Throwable extractFailure = Failures.extractFailure(obj);
        if (extractFailure != null) {
            state = new FailedState(extractFailure, false);
        } else {
            state = obj;
        }
        // When tryComplete returns the waiting-children marker, this call stops without running
        // afterCompletion.
        Object completed = tryComplete(state);
        if (completed == ReaderUtils.COMPLETING_WAITING_CHILDREN_STATE) {
            return;
        }
        afterCompletion(completed);
    }

    public BaseCoroutine(CoroutineContext taskContext, boolean z) {
        super(z);
        // The parent job is looked up under JOB_KEY and attached before context is assigned.
        attachParent((JobBase) taskContext.get(MultiRoleHelper.JOB_KEY));
        this.context = taskContext.plus(this);
    }

    /**
     * For example, a subclass named Fetch gives "Fetch was cancelled".
     */
    @Override // unnamed.JobBase
    public final String describeCancellation() {
        return getClass().getSimpleName().concat(" was cancelled");
    }
}
