/*
 * Window insets listener for a DrawerLayout that hands the insets to its children, draws a status
 * bar background only when the top inset is positive, and consumes the system window insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The listener must be set on a DrawerLayout; any other view throws ClassCastException
        // here.
        final DrawerLayout drawerLayout = (DrawerLayout) view;
        final int inset = insets.getSystemWindowInsetTop();

        final boolean drawStatusBarBackground = inset > 0;
        drawerLayout.setChildInsets(insets, drawStatusBarBackground);

        // Drawing is skipped only when there is neither a status bar background nor a view
        // background to paint.
        boolean willNotDraw = !drawStatusBarBackground && drawerLayout.getBackground() == null;
        drawerLayout.setWillNotDraw(willNotDraw);
        drawerLayout.requestLayout();

        return insets.consumeSystemWindowInsets();
    }
}
