package unnamed;

import android.app.Application;

/**
 * One step posted around an activity relaunch: kind 1 hands the token to the lifecycle
 * callbacks, kind 2 unregisters them from the application.
 */
public final class RecreateStep implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public RecreateStep(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            ((LifecycleCallbacks) this.first).currentlyRecreatingToken = this.second;
        } else {
            ((Application) this.first).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.second);
        }
    }
}
