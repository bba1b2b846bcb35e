/*
 * Callback for menu item selection and changes to an item's action state.
 */
package unnamed;

import android.view.MenuItem;

public interface OnMenuActionListener {
    void onMenuItemActionChanged(ActionModeWrapper actionModeWrapper, MenuItemEntry item);

    void onMenuItemSelected(ActionModeWrapper actionModeWrapper, MenuItem item);

}
