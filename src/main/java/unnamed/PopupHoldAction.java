package unnamed;

import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Runs after a press has been held inside a popup list: when the list has rows it cannot show,
 * the popup stops making room for the keyboard and is shown again, larger.
 */
public final class PopupHoldAction implements Runnable {
    public final PopupController controller;

    public PopupHoldAction(PopupController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ListView list = this.controller.listView;
        if (list != null && list.isAttachedToWindow() && list.getCount() > list.getChildCount()
                && list.getChildCount() <= PopupController.LIST_ITEM_EXPAND_MAXIMUM) {
            this.controller.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            this.controller.show();
        }
    }
}
