/*
 * Obtains the platform NotificationManager from the given HostActivity once, at construction, and
 * keeps it in notificationManager for later use.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public final NotificationManager notificationManager;

    static {
        new HashSet<>();
    }

    public NotificationHelper(HostActivity activity) {
        this.notificationManager
                = (NotificationManager) activity
                        .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
