/*
 * Resets a window by passing its current layout attributes to WindowLayoutHelper.applyAttributes.
 */
package unnamed;

import android.view.Window;

public class WindowAttributesApplier extends SystemBarStyler {
    @Override
    public void resetWindow(final Window window) {
        window.getClass();
        WindowLayoutHelper.applyAttributes(window.getAttributes());
    }
}
