package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

/**
 * Menu callback of ActionBarWrapper: toolbar item clicks and menu mode changes go to the window
 * callback, and the window callback asks it for the options panel.
 */
public final class MenuCallback implements Toolbar.OnMenuItemClickListener, MenuBuilder.Callback {
    public final ActionBarWrapper bar;

    public MenuCallback(ActionBarWrapper bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return this.bar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * A showing overflow is being closed; otherwise the panel is prepared and opened.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        Window.Callback callback = this.bar.windowCallback;
        if (this.bar.toolbarWrapper.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    /**
     * The toolbar draws the options menu itself, so the window gets an empty panel view.
     */
    public final View onCreatePanelView(int featureId) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            return new View(this.bar.getContext());
        }
        return null;
    }

    /**
     * Marks the menu prepared the first time; never handles the preparation itself.
     */
    public final boolean onPreparePanel(int featureId) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL && !this.bar.menuReady) {
            this.bar.menuReady = true;
        }
        return false;
    }
}
