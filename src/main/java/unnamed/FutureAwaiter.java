/*
 * Gets a worker's ListenableFuture result from a suspending caller. A future that is already done
 * is read at once. Otherwise the caller suspends on a FutureCallback that a listener on the future
 * completes, and cancelling that callback goes to a WorkerCancelHandler for the worker. An
 * ExecutionException is unwrapped to its cause, and every failure is rethrown unchecked.
 */
package unnamed;

import androidx.work.Worker;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaiter {
    /**
     * Log tag derived from "WorkerWrapper".
     */
    public static final String TAG;

    static {
        TAG = LogSink.tagFor("WorkerWrapper");
    }

    public static final Object awaitFuture(final WeakFutureAdapter weakFutureAdapter, final Worker worker, final SuspendLambda suspendLambda) {
        try {
            final ListenableFuture delegate = weakFutureAdapter.delegate;
            try {
                // Only a future that is already done is read synchronously, so get() does not
                // block on a pending result here.
                if (delegate.isDone()) {
                    // wait for the result without giving up on interrupts, restoring the flag afterwards
                    boolean interrupted = false;
                    while (true) {
                        Object value;
                        try {
                            value = delegate.get();
                        } catch (InterruptedException ex) {
                            interrupted = true;
                            continue;
                        } catch (Throwable ex) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw ex;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        return value;
                    }
                }
            } catch (ExecutionException ex2) {
                // Callers see the exception the future itself failed with; a null cause throws
                // NullPointerException instead.
                final Throwable cause = ex2.getCause();
                cause.getClass();
                throw cause;
            }
            // Slow path: the future is still pending, so the result is delivered through a
            // callback.
            final FutureCallback futureCallback = new FutureCallback(1, ColourUtils.intercept(suspendLambda));
            futureCallback.prepare();
            delegate.addListener(new FutureCallbackRunnable(weakFutureAdapter, futureCallback, (byte) 0), DirectExecutor.INSTANCE);
            futureCallback.setCancelListener(new WorkerCancelHandler(worker, weakFutureAdapter));
            return futureCallback.getResult();
        } catch (Throwable thrown) {
            // Throwables, including checked ones from get(), propagate unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
