package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future that runs listeners when it completes; also reads a finished future without
 * interruption.
 */
public abstract class FutureUtils implements ResultFuture {
    /**
     * Runs listener on executor once this future is done (at once when it already is).
     */
    public abstract void addListener(Runnable listener, Executor executor);

    /**
     * Returns the value of a future that is done, waiting through interrupts and restoring the
     * interrupt flag afterwards.
     */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
