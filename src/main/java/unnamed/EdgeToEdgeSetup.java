package unnamed;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Lays an activity out edge to edge: transparent status bar, scrimmed navigation bar, bar icons
 * matching the night mode, and content drawn into the display cutout.
 */
public final class EdgeToEdgeSetup {
    /**
     * Navigation-bar scrims: light mode and dark mode.
     */
    public static final int LIGHT_SCRIM = 0xE6FFFFFF;
    public static final int DARK_SCRIM = 0x801B1B1B;

    private EdgeToEdgeSetup() {
    }

    public static void enable(BaseComponentActivity activity) {
        Window window = activity.getWindow();
        View view = window.getDecorView();
        boolean dark = (view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        SystemBarColors statusBar = new SystemBarColors(0, 0);
        SystemBarColors navigationBar = new SystemBarColors(LIGHT_SCRIM, DARK_SCRIM);
        SystemBarStyler styler = Build.VERSION.SDK_INT >= 30 ? new WindowAttributesApplier() : new SystemBarStyler();
        styler.applyStyles(statusBar, navigationBar, window, view, dark, dark);
        styler.resetWindow(window);
    }
}
