package unnamed;

import android.content.Context;
import android.view.MenuItem;

/**
 * A submenu (the SubMenuBuilder role): its parent menu (host) and the item that opens it (info).
 */
public final class MenuActionItem extends ActionModeWrapper {
    public final ActionModeWrapper host;
    public final MenuItem info;

    public MenuActionItem(Context context, ActionModeWrapper host, MenuItem info) {
        super(context);
        this.host = host;
        this.info = info;
    }
}
