/*
 * Passes a popup window's dismissal on to its owning MenuPopup by calling onDismissed each time
 * the popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
   public final MenuPopup owner;

   public DismissListener(MenuPopup owner) {
      this.owner = owner;
   }

   @Override
   public final void onDismiss() {
      this.owner.onDismissed();
   }
}
