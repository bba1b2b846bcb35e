/*
 * A future completed from outside. clear, setException and cancel all go through complete, which
 * stores the first final state in value under the instance lock and wakes threads blocked in get.
 * It then hands the queued listeners to their executors outside the lock. Once a final state is
 * stored, later completions return false and change nothing. Both get methods wait on the same
 * monitor and unwrap the state through report: a cancellation becomes a CancellationException and
 * a failure becomes an ExecutionException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside with a value, a failure or a cancellation; the owner is the
 * future that shows it to callers.
 */
public final class FutureDelegate extends FutureUtils {
    /** Stands for a null value once the future is set. */
    private static final Object NULL = new Object();

    public final Object owner;
    /** Null while pending, then the value, a Failure or a Cancellation. */
    public volatile Object value;
    /**
     * Holds listener and executor pairs queued while the future is pending. The list is emptied
     * when the future completes, so each listener is run at most once.
     */
    private final ArrayList<Object[]> listeners = new ArrayList<>();

    public FutureDelegate(Object owner) {
        this.owner = owner;
    }

    /** Final state of a cancelled future. */
    public static final class Cancellation {
        public final boolean wasInterrupted;
        public final CancellationException cause;

        Cancellation(boolean wasInterrupted, CancellationException cause) {
            this.wasInterrupted = wasInterrupted;
            this.cause = cause;
        }
    }

    /** Final state of a failed future. */
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * Completes with value; returns false when already done.
     */
    public boolean clear(Object newValue) {
        // A null value is stored as the NULL marker, because a null value field means pending.
        // report maps the marker back, so clear(null) followed by get() returns null while
        // isDone() is true.
        return complete(newValue == null ? NULL : newValue);
    }

    public boolean setException(Throwable exception) {
        return complete(new Failure(exception));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new Cancellation(mayInterruptIfRunning, new CancellationException("Future.cancel() was called.")));
    }

    private boolean complete(Object state) {
        ArrayList<Object[]> toRun;
        // The null check and the assignment share one lock, so only the first completion is kept.
        // notifyAll wakes the threads in get, which wait on this same monitor.
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = state;
            notifyAll();
            // The listeners are copied and cleared inside the lock but run after it. Listener code
            // therefore never runs while this future's monitor is held.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : toRun) {
            execute((Runnable) entry[0], (Executor) entry[1]);
        }
        return true;
    }

    private static void execute(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            // A rejected listener must not stop the others.
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            // This check is made under the same lock that complete takes. A listener is therefore
            // either queued before the copy or run at once here, never missed.
            if (value == null) {
                listeners.add(new Object[] { listener, executor });
                return;
            }
        }
        execute(listener, executor);
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (value == null) {
            wait();
        }
        return report(value);
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so each wake-up waits only for the time left. For example,
        // with a 100 ms timeout and a wake-up after 30 ms, the loop waits about 70 ms more.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return report(value);
    }

    private static Object report(Object state) throws ExecutionException {
        if (state instanceof Cancellation) {
            // A new CancellationException is made on every call, with the stored one as its cause.
            CancellationException cause = new CancellationException("Task was cancelled.");
            cause.initCause(((Cancellation) state).cause);
            throw cause;
        }
        if (state instanceof Failure) {
            throw new ExecutionException(((Failure) state).exception);
        }
        return state == NULL ? null : state;
    }

    @Override
    public String toString() {
        Object state = value;
        String text = state == null ? "PENDING" : state instanceof Cancellation ? "CANCELLED"
                : state instanceof Failure ? "FAILURE, cause=[" + ((Failure) state).exception + "]"
                : "SUCCESS, result=[" + (state == NULL ? null : state) + "]";
        return super.toString() + "[status=" + text + "]";
    }
}
