/*
 * Runnable posted for a ToolbarDialog: type 0 clears the toolbar's margin limits, centres it in
 * its drag bounds and starts a countdown; every other type makes the dialog's layout visible.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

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
        target.minLeftMargin = null;
        target.maxLeftMargin = null;
        target.minTopMargin = null;
        target.maxTopMargin = null;
        // The bounds are read after the limits are cleared, and their centre is passed as the new
        // position.
        Rect bounds = target.getDragBounds();
        target.setToolbarPosition(bounds.centerX(), bounds.centerY(), bounds);
        target.startCountdown(10);
        break;
      default:
        View layout = target.layout;
        // If mLayout is null, throwUninitialized reports the field name.
        if(layout == null) {
          DocumentStorageUtils.throwUninitialized("mLayout");
          throw null;
        }

        // 0 is View.VISIBLE.
        layout.setVisibility(0);
    }

  }
}
