package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import kpw.ebook.activity.ELibrary;

/**
 * Drawer toggle on a toolbar's navigation button that the screen can also work by hand (toggle()).
 */
public final class DrawerToggle extends ActionBarDrawerToggle {
    public final ELibrary library;
    public final DrawerLayout drawerLayout;

    /**
     * The toolbar keeps its default navigation content description (no open/close strings).
     */
    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, 0, 0);
        this.library = (ELibrary) activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        onDrawerChanged(true);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        onDrawerChanged(false);
    }

    /**
     * Back closes the drawer while it is open (flag 1), the menus are prepared again for the
     * drawer's state, and once it is closed the toolbar shows the list's title.
     */
    public final void onDrawerChanged(boolean open) {
        library.mOnBackPressedCallback.setFlag(1, open);
        library.refreshMenu();
        if (!open && library.mFragment != null && library.mFragment.mTitle != null) {
            ReaderUtils.setActivityTitle(library, library.mFragment.mTitle, false);
        }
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
