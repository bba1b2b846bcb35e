/*
 * Redeclares the Toolbar menu item click callback as a project interface.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemClickListener extends androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
    boolean onMenuItemClick(MenuItem menuItem);
}
