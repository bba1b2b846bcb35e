/*
 * One touch listener serving two kinds of target, chosen by kind. It always returns false, so each
 * touch goes on to the view's own handling.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import kpw.util.view.FastScroller;

public final class TouchHandler implements View.OnTouchListener {
   public final byte kind;
   public final Object target;

   public TouchHandler(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      // A touch first gives focus to the scroller's list view, when that view exists and does not
      // already have focus.
      case 0: {
         view.getClass();
         event.getClass();
         FastScroller scroller = (FastScroller)target;
         View focusView = scroller.listView;
         if(focusView != null && !focusView.isFocused()) {
            View current = scroller.listView;
            current.getClass();
            current.requestFocus();
         }

         return false;
      }
      default: {
         PopupController controller = (PopupController)target;
         PopupHoldAction holdAction = controller.holdAction;
         Handler handler = controller.handler;
         PopupWindow window = controller.popupWindow;
         int action = event.getAction();
         int x = (int)event.getX();
         int y = (int)event.getY();
         // a press inside the shown popup schedules the hold action, a release or a cancelled
         // gesture removes it
         if(action == 0 && window != null && window.isShowing() && x >= 0 && x < window.getWidth()
               && y >= 0 && y < window.getHeight()) {
            // Releasing 100 ms after the press removes holdAction before it runs, while holding
            // for 300 ms lets it run at 250 ms. The bounds test compares coordinates relative to
            // the touched view with the popup's own width and height.
            handler.postDelayed(holdAction, 250L);
         } else if(action == 1 || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(holdAction);
         }

         return false;
      }
      }
   }
}
