package unnamed;

import android.app.Activity;

/**
 * Tells whether an activity can still be worked on: neither finishing nor destroyed.
 */
public final class ActivityGuard {
    private ActivityGuard() {
    }

    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
