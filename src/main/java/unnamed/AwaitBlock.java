/*
 * Coroutine body that waits for a job and yields its result. The first run registers a completion
 * listener that resumes the coroutine, then returns COROUTINE_SUSPENDED. The resumed run reads the
 * job's state and rethrows a recorded failure unchecked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Suspend lambda that waits for job to complete and returns its value, or throws its failure.
 */
public final class AwaitBlock extends KindedBase implements BatchFunction {
    public final JobBase job;
    public int label;

    public AwaitBlock(JobBase job, Completion completion, byte kind) {
        super(kind, completion);
        this.job = job;
    }

    @Override
    public Completion create(Completion completion, Object value) {
        return new AwaitBlock(job, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((AwaitBlock) create((Completion) completion, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (result instanceof FailureResult2) {
            throw sneakyThrow(((FailureResult2) result).cause);
        }
        // label moves to 1 before suspending, so the resumed call skips this branch. A job already
        // complete on the first call returns its state without suspending.
        if (label == 0 && !job.isCompleted()) {
            label = 1;
            final Completion resumed = intercepted();
            job.addCompletionListener(new Runnable() {
                @Override
                public void run() {
                    resumed.resumeWith(Unit.INSTANCE);
                }
            });
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        Object state = job.getState();
        if (state instanceof CompletedExceptionally) {
            throw sneakyThrow(((CompletedExceptionally) state).cause);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
