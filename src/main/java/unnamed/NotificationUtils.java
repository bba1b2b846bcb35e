package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the scan workers' notifications: the system notification manager, the notification
 * channel, and a notification built from a title, its text and the text shown when expanded.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Creates the channel if needed (API 26 and later) and returns its id. */
    public static String channel(NotificationManager manager, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        return channelId;
    }

    /**
     * text is the collapsed line and bigText the expanded one. A non-null timeoutAfter removes the
     * notification after that many milliseconds. An ongoing notification (progress) can't be
     * swiped away; any other one is removed when tapped.
     */
    public static Notification build(Context context, String channelId, int icon, String title, String text, String bigText,
            PendingIntent contentIntent, Long timeoutAfter, boolean ongoing) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (timeoutAfter != null) {
            builder.setTimeoutAfter(timeoutAfter);
        }
        return builder.build();
    }
}
