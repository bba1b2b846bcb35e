package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Base of the state-machine continuations of suspend calls: resuming runs invokeSuspend and passes
 * each finished result up to the completion.
 */
public abstract class ContinuationBase implements Completion, ValueOwner {
    public final Continuation completion;
    private transient Completion intercepted;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
    }

    /**
     * Runs the body from its current label; returns its result or the suspended marker.
     */
    public abstract Object invokeSuspend(Object result);

    /**
     * Creates a fresh instance of this block bound to completion and value; blocks that can be
     * started override it.
     */
    public Completion create(Completion completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public CoroutineContext getContext() {
        Continuation completion = this.completion;
        return completion != null ? completion.getContext() : EmptyContext.INSTANCE;
    }

    /**
     * Returns this continuation wrapped by the context's dispatcher, created once.
     */
    public final Completion intercepted() {
        Completion result = intercepted;
        if (result == null) {
            ContextElement interceptor = getContext().get(MultiRoleHelper.TYPE_ONE);
            result = interceptor instanceof Dispatcher
                    ? ((Dispatcher) interceptor).interceptContinuation(this) : this;
            intercepted = result;
        }
        return result;
    }

    @Override
    public void resumeWith(Object result) {
        ContinuationBase current = this;
        Object param = result;
        while (true) {
            Continuation completion = current.completion;
            if (completion == null) {
                throw new IllegalStateException("Trying to resume continuation without completion");
            }
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable exception) {
                outcome = new FailureResult2(exception);
            }
            current.intercepted = null;
            if (completion instanceof ContinuationBase) {
                // Loops instead of recursing so a deep chain of finished calls uses no stack.
                current = (ContinuationBase) completion;
                param = outcome;
            } else {
                completion.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public ValueOwner getCallerFrame() {
        Continuation completion = this.completion;
        return completion instanceof ValueOwner ? (ValueOwner) completion : null;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
