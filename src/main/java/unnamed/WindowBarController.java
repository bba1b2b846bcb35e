/*
 * Switches a window's status and navigation bars between light and dark icon styles using platform
 * flags. Enabling clears that bar's translucent flag, adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
 * (Integer.MIN_VALUE) and sets the light bit on the decor view. Disabling only clears the light
 * bit and leaves the window flags as they are.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class WindowBarController extends BundleUtils {

    public final Window mWindow;

    public WindowBarController(Window window) {
        this.mWindow = window;
    }

    @Override
    public final void setLightNavigationBar(boolean z) {
        Window window = this.mWindow;
        if (z) {
            // 134217728 is FLAG_TRANSLUCENT_NAVIGATION and 0x10 is
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; the OR keeps the other visibility bits.
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x10);
    }

    @Override
    public final void setLightStatusBar(boolean z) {
        Window window = this.mWindow;
        if (z) {
            // 67108864 is FLAG_TRANSLUCENT_STATUS and 0x2000 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x2000);
    }

}
