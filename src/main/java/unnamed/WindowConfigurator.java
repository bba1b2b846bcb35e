/*
 * Resets a window by passing its current attributes to WindowLayoutHelper.applyAttributes, after a
 * null check.
 */
package unnamed;

import android.view.Window;

public class WindowConfigurator extends EdgeToEdgeStrategy {
    @Override // unnamed.EdgeToEdgeStrategy
    public void resetWindow(Window window) {
        window.getClass();
        WindowLayoutHelper.applyAttributes(window.getAttributes());
    }
}
