/*
 * Launches a block as a coroutine. F merges the scope's context with the extra context, adds the
 * default dispatcher when no MultiRoleHelper.TYPE_ONE element is present, then starts a
 * LaunchedCoroutine. A ContinuationBase block is resumed directly, while a plain block is wrapped
 * in a BlockRunner and either dispatched or run inline. The outcome reaches resumeWith, which
 * stores it and reports any non-cancellation failure.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine builders: F launches a block in a scope without blocking the caller.
 */
public final class BuildersKt {
    private BuildersKt() {
    }

    /**
     * Launches block in scope's context plus context. With bit 2 of mask set, start is the default
     * (dispatched). Returns the coroutine, which receives the block's result or failure.
     */
    public static LaunchedCoroutine F(ValueSupplier scope, CoroutineContext context, CoroutineStart start,
            BatchFunction block, int mask) {
        // A null start also falls back to DEFAULT; for example, mask 2 with LAZY still gives
        // DEFAULT.
        if ((mask & 2) != 0 || start == null) {
            start = CoroutineStart.DEFAULT;
        }
        CoroutineContext newContext = scope.getValue().plus(context);
        // A context that already holds an element under this key keeps it; only a context without
        // one gets the default.
        if (newContext.get(MultiRoleHelper.TYPE_ONE) == null) {
            newContext = newContext.plus(DispatcherRegistry.DEFAULT);
        }
        LaunchedCoroutine coroutine = new LaunchedCoroutine(newContext);
        coroutine.start(start, scope, block);
        return coroutine;
    }

    /**
     * Completion of a launched block: keeps its outcome and reports a failure to the thread's
     * uncaught-exception handler, as a launch with no handler does.
     */
    public static final class LaunchedCoroutine implements Completion {
        private final CoroutineContext context;
        /**
         * These fields are volatile so that values set by resumeWith on a dispatcher thread are
         * visible to readers on other threads.
         */
        private volatile Object result;
        private volatile boolean completed;

        public LaunchedCoroutine(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        public boolean isCompleted() {
            return completed;
        }

        public Object getResult() {
            return result;
        }

        final void start(CoroutineStart start, Object receiver, BatchFunction block) {
            // With LAZY the block does not run here, so the coroutine stays Active and its result
            // stays null.
            if (start == CoroutineStart.LAZY) {
                return;
            }
            if (block instanceof ContinuationBase) {
                // create binds this coroutine as the completion. UNDISPATCHED then resumes the
                // body on the calling thread, and other modes go through intercepted().
                ContinuationBase body = (ContinuationBase) ((ContinuationBase) block).create(this, receiver);
                if (start == CoroutineStart.UNDISPATCHED) {
                    body.resumeWith(Unit.INSTANCE);
                } else {
                    body.intercepted().resumeWith(Unit.INSTANCE);
                }
                return;
            }
            Runnable run = new BlockRunner(this, receiver, block);
            ContextElement interceptor = context.get(MultiRoleHelper.TYPE_ONE);
            // The runnable is dispatched only when the interceptor is a Dispatcher. Otherwise, or
            // with UNDISPATCHED, the block runs before F returns.
            if (start != CoroutineStart.UNDISPATCHED && interceptor instanceof Dispatcher) {
                ((Dispatcher) interceptor).dispatch(context, run);
            } else {
                run.run();
            }
        }

        @Override
        public void resumeWith(Object outcome) {
            // result is written before completed, so a reader that sees completed as true also
            // sees the result.
            result = outcome;
            completed = true;
            Throwable failure = outcome instanceof FailureResult2 ? ((FailureResult2) outcome).cause : null;
            // CancellationException is treated as a normal ending. With no handler on the thread,
            // the failure is only stored.
            if (failure != null && !(failure instanceof java.util.concurrent.CancellationException)) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(thread, failure);
                }
            }
        }

        @Override
        public String toString() {
            return "StandaloneCoroutine{" + (completed ? "Completed" : "Active") + "}@"
                    + Integer.toHexString(System.identityHashCode(this));
        }
    }

    /**
     * Runs a plain two-argument block and completes the coroutine with what it returns.
     */
    static final class BlockRunner implements Runnable {
        private final LaunchedCoroutine coroutine;
        private final Object receiver;
        private final BatchFunction block;

        BlockRunner(LaunchedCoroutine coroutine, Object receiver, BatchFunction block) {
            this.coroutine = coroutine;
            this.receiver = receiver;
            this.block = block;
        }

        @Override
        public void run() {
            Object outcome;
            try {
                outcome = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                outcome = new FailureResult2(e);
            }
            // A suspended block completes this coroutine later through the continuation it was
            // given. Resuming it here as well would complete it twice.
            if (outcome != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                coroutine.resumeWith(outcome);
            }
        }
    }
}
