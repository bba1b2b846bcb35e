/*
 * Reports whether a One UI version system property is at least 40100, reading it once by
 * reflection and caching the result.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public final class OneUiChecker implements DeviceCheck {

    public Long cachedVersion;

    @Override
    public final boolean isOneUi() {
        if (cachedVersion == null) {
            try {
                // Hidden Build.getLong reads the One UI version system property
                Method getLong = Build.class.getDeclaredMethod("getLong", String.class);
                getLong.setAccessible(true);
                Long res = (Long) getLong.invoke(null, "ro.build.version.oneui");
                // A missing value or a failed lookup is cached as -1, which is below the
                // threshold, so the result is false and reflection is not retried.
                cachedVersion = res != null ? res : -1L;
            } catch (Exception e) {
                cachedVersion = -1L;
            }
        }
        return cachedVersion >= 40100L;
    }
}
