/*
 * Holds a log tag and the component name of the WorkManager SystemJobService. The component name
 * is built from the application context rather than from the context passed in.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String TAG = LogSink.createTag("SystemJobInfoConverter");
    public final ComponentName component;

    public SystemJobInfoConverter(Context context, WorkerParams params) {
        Context appContext = context.getApplicationContext();
        this.component = new ComponentName(appContext, SystemJobService.class);
    }
}
