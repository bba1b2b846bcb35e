package unnamed;

import java.util.concurrent.locks.LockSupport;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine of runBlocking: runs a block in its context while the starting thread waits and pumps
 * its event loop; completing wakes that thread.
 */
public final class BlockingTask implements Completion {
    /** State while the block has not finished. */
    private static final PendingState ACTIVE = new PendingState() {
        @Override
        public boolean isActive() {
            return true;
        }
    };

    public final CoroutineContext context;
    public final Thread blockedThread;
    public final TaskLoop eventLoop;
    private volatile Object state = ACTIVE;

    public BlockingTask(CoroutineContext context, Thread blockedThread, TaskLoop eventLoop) {
        this.context = context;
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /**
     * Returns the pending marker while running, then the result or a FailedResult.
     */
    public Object getState() {
        return state;
    }

    /**
     * Starts block with receiver as its first argument and this task as its completion.
     */
    public void start(CoroutineStart mode, Object receiver, BatchFunction block) {
        if (block instanceof ContinuationBase) {
            ContinuationBase body = (ContinuationBase) ((ContinuationBase) block).create(this, receiver);
            if (mode == CoroutineStart.UNDISPATCHED) {
                body.resumeWith(Unit.INSTANCE);
            } else {
                body.intercepted().resumeWith(Unit.INSTANCE);
            }
            return;
        }
        Object outcome;
        try {
            outcome = block.invoke(receiver, this);
        } catch (Throwable e) {
            outcome = new FailureResult2(e);
        }
        if (outcome != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            resumeWith(outcome);
        }
    }

    /**
     * Ends the task with cause unless it has already finished.
     */
    public void cancelWith(Throwable cause) {
        complete(new FailedResult(cause, false));
    }

    @Override
    public void resumeWith(Object result) {
        complete(result instanceof FailureResult2 ? new FailedResult(((FailureResult2) result).cause, false) : result);
    }

    private void complete(Object finalState) {
        synchronized (this) {
            if (!(state instanceof PendingState)) {
                return;
            }
            state = finalState;
        }
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread);
        }
    }
}
