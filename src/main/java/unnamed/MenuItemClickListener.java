package unnamed;

import android.view.MenuItem;

/**
 * Single-method callback that receives the clicked menu item.
 */
public interface MenuItemClickListener {
    boolean onMenuItemClick(MenuItem menuItem);
}
