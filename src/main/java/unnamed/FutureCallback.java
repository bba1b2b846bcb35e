package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Cancellable continuation: a suspended call waits in getResult until accept, onSuccess or
 * onCancelled gives it its outcome, which then resumes the delegate through its dispatcher.
 */
public final class FutureCallback extends DispatchedTask {
    /** Offset of the state field, read through Unsafe by DispatchedTask. */
    public static final long STATE_OFFSET;
    private static final Object ACTIVE = new kotlinx.coroutines.internal.Symbol("Active");
    private static final int UNDECIDED = 0;
    private static final int SUSPENDED = 1;
    private static final int RESUMED = 2;

    public final Completion delegate;
    private volatile Object _state = ACTIVE;
    private int decision = UNDECIDED;
    private ColorSpec cancelListener;

    static {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            STATE_OFFSET = unsafe.objectFieldOffset(FutureCallback.class.getDeclaredField("_state"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public FutureCallback(int resumeMode, Completion delegate) {
        super(resumeMode);
        this.delegate = delegate;
    }

    @Override
    public Completion delegate() {
        return delegate;
    }

    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    /**
     * Readies the continuation before it suspends; a job of the context that is already
     * cancelled cancels it.
     */
    public void prepare() {
        ContextElement job = delegate.getContext().get(MultiRoleHelper.TYPE_THIRTEEN);
        if (job instanceof Job && !((Job) job).isActive()) {
            onCancelled(((Job) job).getCancellationException());
        }
    }

    /**
     * Sets the handler told of a cancellation; told at once when already cancelled.
     */
    public void setCancelListener(ColorSpec listener) {
        Object state;
        synchronized (this) {
            state = _state;
            if (state == ACTIVE) {
                if (cancelListener != null) {
                    throw new IllegalStateException("It's prohibited to register multiple handlers, tried to register " + listener + ", already have " + cancelListener);
                }
                cancelListener = listener;
                return;
            }
        }
        if (state instanceof CompletedExceptionally) {
            listener.apply(((CompletedExceptionally) state).cause);
        }
    }

    /**
     * Returns the outcome when it is already there (throwing a failure), or the suspended marker.
     */
    public Object getResult() {
        synchronized (this) {
            if (decision == UNDECIDED) {
                decision = SUSPENDED;
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        Object state = _state;
        if (state instanceof CompletedExceptionally) {
            throw sneakyThrow(((CompletedExceptionally) state).cause);
        }
        return state;
    }

    /**
     * Resumes with result (a value or a FailureResult2).
     */
    public void accept(Object result) {
        Object state = result instanceof FailureResult2
                ? new CompletedExceptionally(((FailureResult2) result).cause, false) : result;
        if (complete(state)) {
            dispatchResume(false, null);
        }
    }

    /**
     * Resumes with value.
     */
    public void onSuccess(Object value) {
        accept(value);
    }

    /**
     * Cancels with cause, or with a plain cancellation when cause is null.
     */
    public boolean onCancelled(Throwable cause) {
        Throwable reason = cause != null ? cause : new CancellationException("Continuation " + this + " was cancelled normally");
        if (!complete(new CompletedExceptionally(reason, false))) {
            return false;
        }
        ColorSpec listener;
        synchronized (this) {
            listener = cancelListener;
        }
        if (listener != null) {
            listener.apply(reason);
        }
        dispatchResume(false, null);
        return true;
    }

    /**
     * Resumes with Unit on loop itself when the delegate is dispatched there, without a new
     * dispatch.
     */
    public void resumeOn(EventLoop loop) {
        if (complete(kotlin.Unit.INSTANCE)) {
            dispatchResume(true, loop);
        }
    }

    private synchronized boolean complete(Object state) {
        if (_state != ACTIVE) {
            return false;
        }
        _state = state;
        return true;
    }

    private void dispatchResume(boolean undispatchedOn, EventLoop loop) {
        synchronized (this) {
            if (decision == UNDECIDED) {
                // getResult has not run yet and will return the outcome itself.
                decision = RESUMED;
                return;
            }
        }
        Completion target = delegate;
        if (target instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) target;
            CoroutineContext context = dispatched.getContext();
            boolean inline = undispatchedOn && dispatched.dispatcher == loop;
            if (!inline && dispatched.dispatcher.isDispatchNeeded(context)) {
                dispatched.dispatcher.dispatch(context, this);
                return;
            }
            Object state = _state;
            dispatched.continuation.resumeWith(state instanceof CompletedExceptionally
                    ? new FailureResult2(((CompletedExceptionally) state).cause) : state);
            return;
        }
        Object state = _state;
        target.resumeWith(state instanceof CompletedExceptionally
                ? new FailureResult2(((CompletedExceptionally) state).cause) : state);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public String toString() {
        Object state = _state;
        return "CancellableContinuation(" + delegate + "){" + (state == ACTIVE ? "Active" : state instanceof CompletedExceptionally ? "Cancelled" : "Completed") + "}@"
                + Integer.toHexString(System.identityHashCode(this));
    }
}
