package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A popup that can show submenus next to each other; suppressed is set while it closes a submenu
 * itself, so that closing does not close the whole popup.
 */
public abstract class MenuPopupHost extends PopupInterface {
    public boolean suppressed;

    public MenuPopupHost(Context context, View anchorView, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, popupStyleRes, overflowOnly);
    }
}
