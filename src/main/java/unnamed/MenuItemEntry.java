package unnamed;

import android.view.MenuItem;

/**
 * A menu item as the project's menu callbacks receive it.
 */
public interface MenuItemEntry extends MenuItem {
}
