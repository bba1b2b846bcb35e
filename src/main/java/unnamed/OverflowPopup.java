package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

/**
 * The popup for wide screens (the CascadingMenuPopup role): each submenu opens in its own popup
 * beside its parent, kept in entries; pending hover actions run on handler.
 */
public final class OverflowPopup extends MenuPopupHost {
    public final Handler handler = new Handler();
    public final ArrayList<PopupEntry> entries = new ArrayList<>();

    public OverflowPopup(Context context, View anchorView, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, popupStyleRes, overflowOnly);
    }

    /**
     * The first menu is shown here; each later one (a submenu) gets its own popup.
     */
    @Override
    public final void addMenu(ActionModeWrapper menu) {
        super.addMenu(menu);
        PopupInterface helper = this.entries.isEmpty() ? this
                : new CascadingPopup(this.context, menu, this.anchorView, this.popupStyleRes, this.overflowOnly);
        this.entries.add(new PopupEntry(menu, helper));
        if (helper != this && isShowing()) {
            helper.show();
        }
    }

    @Override
    public final void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            PopupInterface helper = this.entries.get(i).helper;
            if (helper != this) {
                helper.dismiss();
            }
        }
        super.dismiss();
    }

    /**
     * A submenu popup closed by the popup itself leaves the rest open.
     */
    @Override
    public final void onDismiss() {
        if (this.suppressed) {
            return;
        }
        super.onDismiss();
    }
}
