package unnamed;

import android.app.ActivityManager;

/**
 * Runnable posted to the main thread to hand a text to an activity; kind 0 makes it the label of
 * the activity's task in the recent-apps list.
 */
public final class ActivityMessageTask implements Runnable {
    public final ToolbarActivity activity;
    public final String message;
    public final byte kind;

    public ActivityMessageTask(ToolbarActivity activity, String message, byte kind) {
        super();
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                // An activity already finishing keeps its old label.
                if (!activity.isFinishing())
                    activity.setTaskDescription(new ActivityManager.TaskDescription(message));
        }
    }
}
