/*
 * Runs block as a suspend lambda and completes job with its outcome. invoke binds a fresh copy to
 * the scope and completion, then starts it through invokeSuspend. On the first pass the block gets
 * the scope and this coroutine as its continuation. A suspended block later resumes here with its
 * result, and any failure, thrown or passed in, completes job with a FailedState.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Suspend lambda that runs block in its scope and completes job with the block's result or
 * failure.
 */
public final class BlockCoroutine extends KindedBase implements BatchFunction {
    public final JobBase job;
    public final BatchFunction block;
    /** The scope the block runs in, set by create. */
    public Object scope;
    /**
     * 0 until the block starts; setting it to 1 first makes a later resume skip the block and only
     * complete the job.
     */
    public int label;

    public BlockCoroutine(JobBase job, BatchFunction block, Completion completion, byte kind) {
        super(kind, completion);
        this.job = job;
        this.block = block;
    }

    @Override
    public Completion create(Completion completion, Object value) {
        BlockCoroutine coroutine = new BlockCoroutine(job, block, completion, kind);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // create builds a new coroutine, so this instance's scope and label stay untouched by each
        // call.
        return ((BlockCoroutine) create((Completion) completion, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object outcome = result;
        if (label == 0) {
            label = 1;
            // A failure handed in on the first resume skips the block and fails the job.
            if (!(result instanceof FailureResult2)) {
                try {
                    outcome = block.invoke(scope, this);
                } catch (Throwable e) {
                    outcome = new FailureResult2(e);
                }
                // A suspended block returns here later with its result, which then completes the
                // job.
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
            }
        }
        if (outcome instanceof FailureResult2) {
            job.tryComplete(new FailedState(((FailureResult2) outcome).cause, false));
        } else {
            job.tryComplete(outcome);
        }
        return Unit.INSTANCE;
    }
}
