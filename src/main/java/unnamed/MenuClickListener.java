/*
 * One click listener for several menu widgets, where the byte given at construction picks how
 * target is cast and what a click does. The options are calling a handleClick method, posting a
 * message to a dialog's handler, running a bottom-bar or navigation-drawer menu item, or
 * collapsing a toolbar's current expanded item.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.internal.NavigationMenuItemView;

public final class MenuClickListener implements View.OnClickListener {
    public final byte type;
    public final Object target;

    public MenuClickListener(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        byte type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ((TypefaceCallback) target).handleClick();
                break;
            case 1:
                ((PopupController) target).handleClick();
                break;
            case 2:
                DialogController controller = (DialogController) target;
                // Message code 1 carries the dialog object to the controller's handler.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                break;
            case 3:
                MenuEntry itemData = ((MenuItemViewBase) view).getItemData();
                MenuBarView menuBar = (BottomMenuBarView) target;
                MenuBarPresenter presenter = menuBar.presenter;
                ItemPresenter itemPresenter = menuBar.itemPresenter;
                boolean handled = presenter.menu.performItemAction(itemData, itemPresenter, 0);
                // A checkable item becomes the checked one unless the menu handled the action and
                // left the item unchecked.
                if (itemData != null && itemData.isCheckable() && (!handled || itemData.isChecked())) {
                    menuBar.setCheckedItem(itemData);
                }
                break;
            case 4:
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                DrawerMenuPresenter menuPresenter = (DrawerMenuPresenter) target;
                DrawerMenuAdapter menuAdapter = menuPresenter.adapter;
                if (menuAdapter != null) {
                    // Adapter updates stay suspended while the item action runs and are released
                    // before updateMenuView is called.
                    menuAdapter.updateSuspended = true;
                }
                MenuEntry itemData2 = navigationMenuItemView.getItemData();
                boolean performItemAction = menuPresenter.menu.performItemAction(itemData2, menuPresenter, 0);
                boolean menuItem = false;
                // Unlike the bottom bar, the drawer checks an item only when the action was
                // handled, and only then refreshes the menu view.
                if (itemData2 != null && itemData2.isCheckable() && performItemAction) {
                    menuPresenter.adapter.setCheckedItem(itemData2);
                    menuItem = true;
                }
                DrawerMenuAdapter menuAdapter2 = menuPresenter.adapter;
                if (menuAdapter2 != null) {
                    menuAdapter2.updateSuspended = false;
                }
                if (menuItem) {
                    menuPresenter.updateMenuView(false);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) target;
                MenuEntry expandedItem = null;
                ExpandedViewPresenter expandedPresenter = toolbar.mExpandedMenuPresenter;
                // A click does nothing unless the toolbar's expanded presenter holds a current
                // expanded item.
                if (expandedPresenter != null) {
                    expandedItem = expandedPresenter.currentExpandedItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
