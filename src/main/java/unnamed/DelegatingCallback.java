/*
 * Wraps a CornerCalculator so that the executor is shut down after either callback.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards to a delegate and shuts the executor down once a result or error has arrived. */
public final class DelegatingCallback extends CornerCalculator {
    public final CornerCalculator delegate;
    public final ThreadPoolExecutor executor;

    public DelegatingCallback(CornerCalculator delegate, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = delegate;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onError(Throwable e) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // The finally block shuts the executor down even when the delegate's onError throws, and
        // that exception still propagates to the caller.
        try {
            this.delegate.onError(e);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onResult(Result result) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // Same pattern as onError: shutdown runs whether or not the delegate's onResult throws.
        try {
            this.delegate.onResult(result);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
