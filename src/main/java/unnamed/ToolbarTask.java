package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Runs one of two actions on a ToolbarDialog. Task type 0 recenters the toolbar; any other value
 * makes mLayout visible.
 */
public final class ToolbarTask implements Runnable {
  public final byte taskType;
  public final ToolbarDialog dialog;

  public ToolbarTask(final ToolbarDialog toolbarDialog, final byte taskType) {
    this.taskType = taskType;
    this.dialog = toolbarDialog;
  }

  @Override
  public final void run() {
    byte type = this.taskType;
    ToolbarDialog target = this.dialog;
    switch(type) {
      case 0:
        // Reset the saved position and center the toolbar in its drag bounds
        target.savedX = null;
        target.savedY = null;
        target.savedOffsetX = null;
        target.savedOffsetY = null;
        Rect bounds = target.getDragBounds();
        // For bounds (0, 0, 400, 300), this places the toolbar at (200, 150).
        target.setToolbarPosition((bounds.width() - bounds.left) / 2, (bounds.height() - bounds.top) / 2, bounds);
        target.startCountdown(10);
        break;
      default:
        View layout = target.mLayout;
        // If mLayout is null, l60.m0 gets the field name, and throw null raises a
        // NullPointerException.
        if(layout == null) {
          l60.m0("mLayout");
          throw null;
        }

        // 0 is View.VISIBLE.
        layout.setVisibility(0);
    }

  }
}
