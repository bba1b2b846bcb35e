package unnamed;

import android.content.Context;

/**
 * Whether the app's external storage (drive 1), where exports and syncs go, can be used now.
 */
public final class StorageAccess {
    private StorageAccess() {
    }

    public static boolean isAvailable(Context context) {
        return AndroidUtils.isExternalStorageAvailable(1, true);
    }
}
