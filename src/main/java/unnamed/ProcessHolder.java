/*
 * Holds a single process-wide ProcessCache built from the current pid and process name. The cache
 * is created once under a lock and then reused by every later ProcessHolder through
 * EmptyPoolHolder's shared flag and static field.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

public final class ProcessHolder {
    public final ProcessCache processInfo;

    public final AppConfig config;

    public static final ProcessHolder instance =
            new ProcessHolder(EmptyPoolHolder.INSTANCE, new AppConfig((byte) 2));


    public ProcessHolder(final EmptyPoolHolder holder, final AppConfig config) {
        super();
        this.config = config;

        ProcessCache process;
        // This is the fast path once any holder has already created the cache.
        if (holder.initialized) {
            process = EmptyPoolHolder.cachedProcess;
        } else {
            int myPid = android.os.Process.myPid();
            // From API 28 the real process name is available; older versions get a label built
            // from the pid.
            String processName = Build.VERSION.SDK_INT >= 28
                    ? Application.getProcessName()
                    : StringUtils.wrapNumber(myPid, "Process pid(", ")");
            // Only the first caller creates the shared process info.
            synchronized (holder.lock) {
                // The flag is checked again under the lock because another thread may have created
                // the cache since the unlocked check.
                if (!holder.initialized) {
                    EmptyPoolHolder.cachedProcess = new ProcessCache(holder, myPid, processName);
                    holder.initialized = true;
                }
            }
            process = EmptyPoolHolder.cachedProcess;
        }
        this.processInfo = process;
    }
}
