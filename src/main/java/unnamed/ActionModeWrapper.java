package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The project's menu (a MenuBuilder): the menu of an action mode or a popup, with the names the
 * project's menu callbacks use.
 */
public class ActionModeWrapper extends MenuBuilder {
    public ActionModeWrapper(Context context) {
        super(context);
    }

    /**
     * Runs the item's action; an item with a submenu opens it (flags as MenuBuilder takes them).
     */
    public final boolean openSubMenu(MenuItem item, MenuPresenter presenter, int flags) {
        return performItemAction(item, presenter, flags);
    }
}
