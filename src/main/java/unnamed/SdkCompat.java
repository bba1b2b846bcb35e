package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * API 33 bundle access: the export cover image read with its type.
 */
public final class SdkCompat {

    private SdkCompat() {
    }

    /** The bitmap under "exportFileImage", or null; API 33 and up only. */
    public static Bitmap getExportImage(Bundle bundle) {
        return bundle.getParcelable("exportFileImage", Bitmap.class);
    }
}
