package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

/**
 * Names of the library drives (0 the app's internal files, 1 its external files) for display.
 */
public final class StorageNames {
    private StorageNames() {
    }

    /**
     * The description of the storage volume holding the drive's folder (API 24 and above), else
     * the folder's name. Quotes and backslashes are dropped, as the label is put between quotes
     * into a page script.
     */
    public static String getDriveLabel(Context context, int driveId) {
        File dir = AndroidUtils.getBaseDirectory(context, driveId);
        String label = null;
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume volume = manager != null ? manager.getStorageVolume(dir) : null;
            if (volume != null) {
                label = volume.getDescription(context);
            }
        }
        if (label == null) {
            label = dir.getName();
        }
        return label.replace("\\", "").replace("\"", "");
    }
}
