package unnamed;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle on a toolbar's navigation button that the screen can also work by hand (toggle()).
 */
public final class DrawerToggle extends ActionBarDrawerToggle {
    public final DrawerLayout drawerLayout;

    /**
     * The toolbar keeps its default navigation content description (no open/close strings).
     */
    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, 0, 0);
        this.drawerLayout = drawerLayout;
    }

    /**
     * Closes the start drawer when it shows, opens it otherwise; a drawer locked in its state
     * stays as it is.
     */
    public final void toggle() {
        int lockMode = this.drawerLayout.getDrawerLockMode(GravityCompat.START);
        if (this.drawerLayout.isDrawerVisible(GravityCompat.START)
                && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            this.drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
