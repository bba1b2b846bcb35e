package unnamed;

import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;

/**
 * Sets an outline from a convex path, with the call the running platform has.
 */
public final class ConvexOutlineUtils {
    private ConvexOutlineUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void setConvexPath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else {
            outline.setConvexPath(path);
        }
    }
}
