package unnamed;

import android.os.Bundle;

/**
 * Posted to a callback's handler to deliver a task event; kind 7: a progress report (currentNum,
 * totalNum) to onResult, unless the callback is done.
 */
public final class TaskEventRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final Bundle bundle;
    public final byte kind;

    public TaskEventRunnable(ResultCallback2 callback, Bundle bundle, byte kind) {
        this.callback = callback;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                if (!this.callback.done) {
                    this.callback.onResult(this.bundle);
                }
                return;
            default:
                return;
        }
    }
}
