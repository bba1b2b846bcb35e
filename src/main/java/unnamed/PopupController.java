package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list popup under an anchor (the ListPopupWindow role): the popup window, its list,
 * and the hold action that grows the popup when the user presses inside it.
 */
public final class PopupController {
    /**
     * At most this many rows are shown before the popup is grown on a press.
     */
    public static final int LIST_ITEM_EXPAND_MAXIMUM = Integer.MAX_VALUE;
    public final Context context;
    public final PopupWindow popupWindow;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopupHoldAction holdAction = new PopupHoldAction(this);
    public ListView listView;
    public ListAdapter adapter;
    public View anchorView;

    public PopupController(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public final void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Shows the list under the anchor, or updates it in place while it shows.
     */
    public final void show() {
        if (this.listView == null) {
            this.listView = new ListView(this.context);
            this.listView.setAdapter(this.adapter);
            this.popupWindow.setContentView(this.listView);
        }
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(this.anchorView, -1, -1);
        } else {
            this.popupWindow.showAsDropDown(this.anchorView);
        }
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
        this.popupWindow.setContentView(null);
        this.listView = null;
        this.handler.removeCallbacks(this.holdAction);
    }

    /**
     * A click on the anchor opens the list, or closes it when it shows.
     */
    public final void handleClick() {
        if (this.popupWindow.isShowing()) {
            dismiss();
        } else {
            show();
        }
    }
}
