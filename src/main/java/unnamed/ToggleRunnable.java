package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;

/**
 * Runnable posted when the library's search view expands or collapses (kind 0): the navigation
 * drawer is locked closed while searching and unlocked again after, and the host's menu is
 * rebuilt, since the fragment shows its items only with the search collapsed.
 */
public final class ToggleRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean enabled;

    public ToggleRunnable(byte kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ELibraryFragment fragment = (ELibraryFragment) this.target;
                MultiTypeListener host = fragment.mHost;
                // A fragment without a host has neither drawer nor menu to update.
                if (host == null) {
                    return;
                }
                ELibrary library = (ELibrary) host.target;
                View drawer = library.mNavigationDrawer;
                if (drawer != null && drawer.getParent() instanceof DrawerLayout) {
                    ((DrawerLayout) drawer.getParent()).setDrawerLockMode(this.enabled
                            ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer);
                }
                library.refreshMenu();
            }
        }
    }
}
