/*
 * Routes menu item clicks and NavigationBarView selections to the owner's dispatchMenuItemClick,
 * together with the fragments array. Both mode branches do the same thing.
 */
package unnamed;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

public final class MenuItemClickHandler implements MenuItemClickListener, NavigationBarView.OnItemSelectedListener, Presenter {
    public final byte mode;
    public final ToolbarActivity owner;
    public final BaseFragment2[] items;

    public MenuItemClickHandler(final ToolbarActivity owner, final BaseFragment2[] items, final byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final byte mode = this.mode;
        final BaseFragment2[] items = this.items;
        final ToolbarActivity owner = this.owner;
        switch (mode) {
            default: {
                // menuItem must not be null; getClass throws otherwise.
                menuItem.getClass();
                return owner.dispatchMenuItemClick(menuItem, items);
            }
            case 0: {
                menuItem.getClass();
                return owner.dispatchMenuItemClick(menuItem, items);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Navigation selections are handled exactly like menu clicks and return the same handled
        // flag.
        return onMenuItemClick(menuItem);
    }
}
