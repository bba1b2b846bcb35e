/*
 * Shows the last menu added as a modal ListPopupWindow. The window is built anew on each show from
 * the stored anchor, gravity, offsets and epicenter, and lists the non-action items when
 * overflowOnly is set, or every visible item otherwise. The setters only store values, so they
 * take effect at the next show and do not change a popup already on screen. When the window
 * closes, onDismiss clears it, reports the first menu to the callback, then calls the dismiss
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * A popup that shows a menu's visible items as a list under an anchor (the appcompat MenuPopup
 * role); clicking an item runs it and closes the popup unless the item opened a submenu.
 */
public abstract class PopupInterface implements PopupWindow.OnDismissListener {
    public final Context context;
    public final int popupStyleRes;
    public final boolean overflowOnly;
    public final ArrayList<ActionModeWrapper> menus = new ArrayList<>();
    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;
    public PageCallback callback;
    public boolean overlapAnchor;
    public boolean showTitle;
    public int gravity;
    public int horizontalOffset;
    public int verticalOffset;
    public Rect epicenterBounds;
    /**
     * Null until the first show, and again after each dismissal, which is what isShowing relies
     * on.
     */
    public ListPopupWindow window;

    public PopupInterface(Context context, View anchorView, int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;
    }

    public void addMenu(ActionModeWrapper menu) {
        this.menus.add(menu);
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public final void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public final void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public final void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public final void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    public final boolean isShowing() {
        return this.window != null && this.window.isShowing();
    }

    /**
     * Shows the popup for the newest menu added.
     */
    public void show() {
        // Repeated calls while the popup shows, or with no menu added, create no second window.
        if (isShowing() || this.menus.isEmpty()) {
            return;
        }
        ActionModeWrapper menu = this.menus.get(this.menus.size() - 1);
        ArrayList<MenuItemImpl> items = this.overflowOnly ? menu.getNonActionItems() : menu.getVisibleItems();
        // Titles follow the order of items, so a clicked row's position indexes the same MenuItem.
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(item.getTitle());
        }
        ListPopupWindow popup = new ListPopupWindow(this.context, null, 0, this.popupStyleRes);
        popup.setAnchorView(this.anchorView);
        popup.setDropDownGravity(this.gravity);
        popup.setHorizontalOffset(this.horizontalOffset);
        popup.setVerticalOffset(this.verticalOffset);
        popup.setEpicenterBounds(this.epicenterBounds);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, titles));
        popup.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            MenuItem item = items.get(position);
            // The popup stays open only when the action was performed and the item has a submenu;
            // an action that is refused, or one performed on an item without a submenu, closes it.
            if (!menu.performItemAction(item, 0) || !item.hasSubMenu()) {
                dismiss();
            }
        });
        // Routing the window's dismissal here clears window however the popup closes, including
        // outside touches.
        popup.setOnDismissListener(this);
        this.window = popup;
        popup.show();
    }

    public void dismiss() {
        if (this.window != null) {
            this.window.dismiss();
        }
    }

    /**
     * Shows or hides the popup.
     */
    public final void setShown(boolean shown) {
        if (shown) {
            show();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Cleared before the callbacks run, so isShowing is false inside them and a show called
        // from them builds a fresh window.
        this.window = null;
        if (this.callback != null && !this.menus.isEmpty()) {
            // The callback receives the first menu added, even though show displays the last one.
            this.callback.onClose(this.menus.get(0), true);
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }
}
