package unnamed;

import android.os.Build;

/**
 * Device capability flag: whether the platform reports a system-wide dark theme (API 29 and up).
 */
public final class DeviceInfo {
    public static final boolean supported = Build.VERSION.SDK_INT >= 29;

    private DeviceInfo() {
    }
}
