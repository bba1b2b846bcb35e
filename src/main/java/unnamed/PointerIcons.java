/*
 * Applies a given pointer icon to a view by calling View.setPointerIcon.
 */
package unnamed;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIcons {

    public static void applyPointerIcon(View view, PointerIcon aPointerIcon) {
        view.setPointerIcon(aPointerIcon);
    }
}
