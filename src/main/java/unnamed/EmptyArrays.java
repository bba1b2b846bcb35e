package unnamed;

import android.view.Window;
import androidx.core.view.WindowCompat;

/**
 * Static helpers: the shared empty object array, and preparing a window to draw behind the
 * system bars.
 */
public class EmptyArrays {

    /** The shared empty Object array. */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /** Lets the window's content lay out behind the status and navigation bars (edge to edge). */
    public static void prepareWindow(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
