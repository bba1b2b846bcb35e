package unnamed;

import android.view.WindowManager;

/**
 * Window attribute helper: lets the content extend into the display cutout on every edge.
 */
public final class WindowLayoutHelper {
    private WindowLayoutHelper() {
    }

    public static void applyAttributes(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
