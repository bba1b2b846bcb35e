/*
 * Forwards action menu events from the toolbar's presenter to the window callback: a close
 * dismisses the toolbar's popup menus and reports the panel closed, and an opened submenu is
 * reported and claimed.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Presenter callback of ActionBarWrapper: tells the window callback when the action menu closes
 * or opens a submenu.
 */
public final class MenuPresenterCallback implements MenuPresenter.Callback {
    public final ActionBarWrapper bar;
    public boolean closing;

    public MenuPresenterCallback(ActionBarWrapper bar) {
        this.bar = bar;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.closing) {
            return;
        }
        // Set before dismissing, so a nested close reached meanwhile returns early instead of
        // reporting the panel closed twice.
        this.closing = true;
        this.bar.toolbarWrapper.toolbar.dismissPopupMenus();
        this.bar.windowCallback.onPanelClosed(108, menu);
        this.closing = false;
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        this.bar.windowCallback.onMenuOpened(108, subMenu);
        return true;
    }
}
