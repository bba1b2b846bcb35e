/*
 * Switches the status and navigation bars between light and dark icons for a window. Each setter
 * writes two places: the legacy system-UI flag on the decor view and the appearance bit of the
 * window's WindowInsetsController. A subclass can override setLegacyFlag to skip the legacy half.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * System-bar appearance controller for API 30 to 34: sets the light-bar appearance through the
 * window's insets controller and keeps the legacy light flags in step.
 */
public class Api30WindowInsets extends BundleUtils {
    public final Window window;
    public final WindowInsetsController insetsController;

    public Api30WindowInsets(Window window) {
        this.window = window;
        this.insetsController = window.getInsetsController();
    }

    @Override
    public void setLightStatusBar(boolean light) {
        setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        // The second argument is the mask, so only the light-status bit changes. True sets it,
        // false clears it, and other appearance bits stay.
        this.insetsController.setSystemBarsAppearance(
                light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void setLightNavigationBar(boolean light) {
        setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        this.insetsController.setSystemBarsAppearance(
                light ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public void setLegacyFlag(int flag, boolean set) {
        View decorView = this.window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Read-modify-write keeps the other flags. For example, flags 0b0110 with flag 0b0010 and
        // set false give 0b0100.
        decorView.setSystemUiVisibility(set ? flags | flag : flags & ~flag);
    }
}
