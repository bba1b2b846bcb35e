package unnamed;

import android.app.Activity;

/**
 * Activity helper for screens that close themselves.
 */
public final class ActivitySupport {
    private ActivitySupport() {
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
