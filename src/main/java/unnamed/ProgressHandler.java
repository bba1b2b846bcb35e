package unnamed;

import android.os.Handler;

/**
 * Callback of the batch book tasks: progress (currentNum, totalNum) arrives in onResult, the
 * outcome in onUpdate, a failure in onError.
 */
public abstract class ProgressHandler extends ResultCallback2 {
    public ProgressHandler(Integer owner, Handler handler) {
        super(owner, handler);
    }
}
