/*
 * Delivers a future's outcome to a callback when run. A cancelled future leads to onCancelled with
 * null. A normal result goes to accept, and the cause of an ExecutionException is wrapped in a
 * FailureResult2 and also passed to accept. Kind 0 reads the result by blocking on the delegate
 * future and retrying through interrupts; any other kind reads it through FutureUtils.getDone.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class FutureCallbackRunnable implements Runnable {
    public final byte kind;
    public final WeakFutureAdapter futureObj;
    public final FutureCallback callback;

    public FutureCallbackRunnable(WeakFutureAdapter futureListener, FutureCallback futureCallback, byte kind) {
        this.kind = kind;
        this.futureObj = futureListener;
        this.callback = futureCallback;
    }

    @Override
    public final void run() {
        WeakFutureAdapter futureObj = this.futureObj;
        FutureCallback callback = this.callback;
        switch (this.kind) {
            case 0:
                if (futureObj.isCancelled()) {
                    callback.onCancelled(null);
                    return;
                }
                try {
                    // wait for the result through interrupts, then restore the interrupt flag
                    boolean interrupted = false;
                    Object obj;
                    while (true) {
                        try {
                            obj = futureObj.delegate.get();
                            break;
                        } catch (InterruptedException e) {
                            interrupted = true;
                        } catch (Throwable th) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw th;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    callback.accept(obj);
                    return;
                } catch (ExecutionException e) {
                    callback.accept(new FailureResult2(e.getCause()));
                    return;
                }
            default:
                if (futureObj.isCancelled()) {
                    callback.onCancelled(null);
                    return;
                }
                try {
                    callback.accept(FutureUtils.getDone(futureObj));
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    callback.accept(new FailureResult2(cause));
                }
                return;
        }
    }
}
