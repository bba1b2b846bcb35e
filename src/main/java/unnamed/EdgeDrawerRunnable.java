package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * What a drawer peek needs: the drawer layout, the drag helper of one edge and that edge's gravity
 * (3 left, 5 right).
 */
public final class EdgeDrawerRunnable {
    public final DrawerLayout drawer;
    public final ViewDragHelper dragHelper;
    public final byte gravity;
    /** Whether the drawer's children have been sent the cancel event. */
    public boolean cancelSent;

    public EdgeDrawerRunnable(DrawerLayout drawer, ViewDragHelper dragHelper, byte gravity) {
        this.drawer = drawer;
        this.dragHelper = dragHelper;
        this.gravity = gravity;
    }

    /**
     * The child of the drawer layout whose layout gravity, resolved for the layout direction,
     * has the given horizontal gravity (3 left, 5 right); null if none.
     */
    public View findDrawer(int absGravity) {
        final int direction = this.drawer.getLayoutDirection();
        final int count = this.drawer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.drawer.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((GravityCompat.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == absGravity) {
                return child;
            }
        }
        return null;
    }
}
