/*
 * Runnable run for a TouchTracker. taskType 0 only stops the source view's parent from
 * intercepting touches; any other value tries to start forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class LongPressTask implements Runnable {
  public final byte taskType;
  public final TouchTracker tracker;

  public LongPressTask(final TouchTracker touchTracker, final byte taskType) {
    this.taskType = taskType;
    this.tracker = touchTracker;
  }

  @Override
  public final void run() {
    byte type = this.taskType;
    TouchTracker tracker = this.tracker;
    switch(type) {
      case 0:
        ViewParent parent = tracker.sourceView.getParent();
        if(parent != null) {
          parent.requestDisallowInterceptTouchEvent(true);
        }
        break;
      default:
        tracker.cancelPendingCallbacks();
        View target = tracker.sourceView;
        // Because && stops early, startForwarding is called only when the view is enabled and not
        // long-clickable. forwarding is set to true only after it succeeds and the cancel event
        // has been sent.
        if(target.isEnabled() && !target.isLongClickable() && tracker.startForwarding()) {
          target.getParent().requestDisallowInterceptTouchEvent(true);
          // Send a cancel event so the source view drops its current gesture
          long event = SystemClock.uptimeMillis();
          MotionEvent cancelEvent = MotionEvent.obtain(event, event, 3, 0.0F, 0.0F, 0);
          target.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
          tracker.forwarding = true;
        }
    }

  }
}
