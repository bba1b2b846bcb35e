package unnamed;

import androidx.appcompat.widget.Toolbar;

import kpw.util.view.BottomActionBar;

/**
 * Sets up a screen's toolbars; bits 2, 4 and 8 of mask leave out the bottom toolbar, the bottom
 * navigation and the fragments.
 */
public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    public static void setupToolbar(ToolbarActivity activity, Toolbar toolbar, Toolbar bottomToolbar,
                                    BottomActionBar bottomNavigation, BaseFragment2[] fragments, int mask) {
        ToolbarActivity.setToolbars(activity, toolbar, bottomToolbar, bottomNavigation, fragments, mask);
    }
}
