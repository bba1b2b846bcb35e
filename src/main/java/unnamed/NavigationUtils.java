package unnamed;

import android.app.Activity;

/**
 * Closes a screen when its back handling decides to leave it.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void closeActivity(Activity activity) {
        activity.finishAfterTransition();
    }
}
