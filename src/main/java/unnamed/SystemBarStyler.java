/*
 * Colours a window's status and navigation bars and sets their icon appearance through a
 * controller chosen by SDK level: Api35WindowInsets from API 35, Api30WindowInsets from API 30,
 * WindowBarController below that. resetWindow does nothing here.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemBarStyler {
    public void resetWindow(Window window) {
    }

    public void applyStyles(SystemBarColors statusBarColors, SystemBarColors navBarColors, Window window, View view, boolean statusBarLightStyle, boolean navBarLightStyle) {
        statusBarColors.getClass();
        navBarColors.getClass();
        window.getClass();
        view.getClass();
        EmptyArrays.prepareWindow(window);
        // Each light-style flag picks the secondary colour, otherwise the primary colour.
        window.setStatusBarColor(statusBarLightStyle ? statusBarColors.secondaryColor : statusBarColors.primaryColor);
        window.setNavigationBarColor(navBarLightStyle ? navBarColors.secondaryColor : navBarColors.primaryColor);

        BundleUtils controller;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35WindowInsets(window);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new Api30WindowInsets(window);
        }
        else {
            controller = new WindowBarController(window);
        }

        // Appearance receives the negated flag, so a light style passes false.
        controller.setStatusBarAppearance(!statusBarLightStyle);
        controller.setNavigationBarAppearance(!navBarLightStyle);
    }
}
