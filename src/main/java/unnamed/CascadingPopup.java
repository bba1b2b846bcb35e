package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The popup for narrow screens (the StandardMenuPopup role): one menu in one list.
 */
public final class CascadingPopup extends PopupInterface {
    public CascadingPopup(Context context, ActionModeWrapper menu, View anchorView, int popupStyleRes,
            boolean overflowOnly) {
        super(context, anchorView, popupStyleRes, overflowOnly);
        super.addMenu(menu);
    }

    /**
     * The menu is fixed at creation; MenuPopup adds the same menu again, which is ignored.
     */
    @Override
    public final void addMenu(ActionModeWrapper menu) {
        if (!this.menus.contains(menu)) {
            super.addMenu(menu);
        }
    }
}
