/*
 * Makes the window's system bars transparent, then sets their appearance through a controller
 * chosen by SDK level: 35 and up, 30 to 34, or older.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class EdgeToEdgeStrategy extends WindowAttributesApplier {
    @Override
    public void applyStyles(SystemBarColors lightStyle, SystemBarColors darkStyle, Window window, View rootView, boolean navigationBarDark, boolean statusBarDark) {
        EmptyArrays.prepareWindow(window);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        CompatHelper.disableStatusBarContrast(window);
        CompatHelper.enableNavigationBarContrast(window);
        BundleUtils controller;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 35) {
            controller = new Api35WindowInsets(window);
        } else if (sdk >= 30) {
            controller = new Api30WindowInsets(window);
        } else {
           controller = new WindowBarController(window);
        }
        // The light-appearance flags are the inverse of the dark flags passed in.
        controller.setLightNavigationBar(!navigationBarDark);
        controller.setLightStatusBar(!statusBarDark);
    }
}
