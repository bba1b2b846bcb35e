/*
 * Creates a menu popup anchored to a view on first use and shows it, choosing one of two popup
 * classes by the screen's smaller side. The callback, gravity, anchor and overlap settings held in
 * the fields are copied into the popup only when it is created. Changes made after getPopup
 * therefore have to go to the popup itself. onDismissed drops the popup so the next show builds a
 * fresh one, then notifies dismissListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import kpw.ebook0.R;

public class MenuPopup {
    public final Context context;
    public final ActionModeWrapper menu;
    public View anchorView;
    public final boolean isOverflowMenu;
    public final int popupStyleRes;
    public boolean overlapAnchor;
    public PageCallback callback;
    public int gravity;
    public PopupInterface popup;
    public PopupWindow.OnDismissListener dismissListener;
    public final DismissListener internalDismissListener;

    public MenuPopup(Context context, ActionModeWrapper menuBuilder, View view, boolean z, int i, int i2) {
        // 8388611 is Gravity.START.
        this.gravity = 8388611;
        this.internalDismissListener = new DismissListener(this);
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.isOverflowMenu = z;
        this.popupStyleRes = i;
    }

    public final PopupInterface getPopup() {
        PopupInterface popupInterface = popup;
        if (popupInterface == null) {
            Context ctx = context;
            // The real display size includes system bars, and the smaller of width and height
            // decides which popup is built.
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            // At or above the minimum smallest width an OverflowPopup is built; below it a
            // CascadingPopup, which also gets the menu in its constructor.
            if (Math.min(size.x, size.y) >= ctx.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                popupInterface = new OverflowPopup(context, anchorView, popupStyleRes, isOverflowMenu);
            }
            else {
                popupInterface = new CascadingPopup(context, menu, anchorView, popupStyleRes, isOverflowMenu);
            }
            popupInterface.addMenu(menu);
            popupInterface.setOnDismissListener(internalDismissListener);
            popupInterface.setAnchorView(anchorView);
            popupInterface.setCallback(callback);
            popupInterface.setOverlapAnchor(overlapAnchor);
            popupInterface.setGravity(gravity);
            popup = popupInterface;
        }
        return popupInterface;
    }

    public final boolean isShowing() {
        PopupInterface host = popup;
        // False before the first getPopup and again after each dismissal.
        return host != null && host.isShowing();
    }

    public void onDismissed() {
        popup = null;
        PopupWindow.OnDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void showAt(int i, int i1, boolean z, boolean z1) {
        PopupInterface popupInterface = getPopup();
        popupInterface.setShowTitle(z1);
        // Offsets and epicenter are set only when z is true; otherwise the popup keeps whatever it
        // already had.
        if (z) {
            // With absolute right gravity (masked value 5), the anchor width is subtracted from
            // the horizontal offset: x 300 with an anchor 120 wide gives 180.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & 7) == 5) {
                i -= anchorView.getWidth();
            }
            popupInterface.setHorizontalOffset(i);
            popupInterface.setVerticalOffset(i1);
            // Half of 48dp in pixels: at density 2.0 this is 48, so the epicenter is a 96 by 96
            // pixel square centred on the offset point.
            int i2 = (int) (context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
            popupInterface.epicenterBounds = new Rect(i - i2, i1 - i2, i + i2, i1 + i2);
        }
        popupInterface.show();
    }
}
