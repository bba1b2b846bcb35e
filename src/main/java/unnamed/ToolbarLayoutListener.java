package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * First-layout listener of a ToolbarDialog's toolbar: puts the toolbar at its saved position
 * inside the drag bounds, then shows the dialog's layout.
 */
public final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ToolbarDialog dialog;

    public ToolbarLayoutListener(ToolbarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // The bounds need the measured layout; until then the layout stays invisible.
        if (dialog.layout.getWidth() <= 0 || dialog.toolbar.getWidth() <= 0) {
            return;
        }
        // Once only: positioning changes the layout params, which lays out again.
        dialog.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dialog.setToolbarPosition(dialog.savedLeftMargin, dialog.savedTopMargin, dialog.getDragBounds());
        dialog.layout.setVisibility(View.VISIBLE);
    }
}
