/*
 * Makes a menu item visible when run as a posted task; the 0 case and the default alike call
 * setVisible(true).
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemShower implements Runnable {
    public final byte kind;
    public final MenuItem item;

    public MenuItemShower(final MenuItem item, final byte kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                item.setVisible(true);
                return;
            default:
                item.setVisible(true);
        }
    }
}
