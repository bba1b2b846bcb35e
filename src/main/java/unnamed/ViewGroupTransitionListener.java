/*
 * Turns layout suppression on a container on and off in step with a transition. Resume suppresses
 * layout, while pause and start lift it. End lifts it only if start has not already done so, then
 * detaches this listener from the item.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupTransitionListener extends ListItemCallbacks {
   public final ViewGroup container;
   /**
    * Set by onTransitionStart so that onTransitionEnd skips a second unsuppress call.
    */
   public boolean ended = false;

   public ViewGroupTransitionListener(ViewGroup container) {
      this.container = container;
   }

   @Override
   public final void onTransitionPause() {
      ColourUtils.suppressLayout(this.container, false);
   }

   @Override
   public final void onTransitionResume() {
      ColourUtils.suppressLayout(this.container, true);
   }

   @Override
   public final void onTransitionEnd(ListItem item) {
      if (!this.ended) {
         ColourUtils.suppressLayout(this.container, false);
      }

      // Detaching happens whatever the flag says, so every end event unregisters the listener from
      // that item.
      item.removeListener(this);
   }

   @Override
   public final void onTransitionStart(ListItem item) {
      ColourUtils.suppressLayout(this.container, false);
      this.ended = true;
   }
}
