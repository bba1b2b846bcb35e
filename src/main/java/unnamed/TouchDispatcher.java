/*
 * Routes a view's touch events to one of three targets. The first two pass every event to their
 * touch handler. The third drags a toolbar dialog: on a single-finger down it records where the
 * finger and the toolbar started, and on each move it places the toolbar at its start plus the
 * finger's travel. The dialog's four nullable Integer fields hold that drag state and, while
 * non-null, mark a drag in progress.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import kpw.util.view.LongPressButton;

/**
 * One listener serves three targets picked by type: 0 for PageController, 1 for LongPressButton,
 * anything else for ToolbarDialog. target must match type or the cast throws.
 */
public final class TouchDispatcher implements View.OnTouchListener {
    public final byte type;
    public final Object target;

    public TouchDispatcher(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (type) {
            case 0: {
                PageController pageController = (PageController) this.target;
                motionEvent.getClass();
                // If the handler has not been set, throwUninitialized is called with the field's
                // name.
                if (pageController.navigator != null) {
                    pageController.navigator.handleTouch(motionEvent);
                    return true;
                }
                DocumentStorageUtils.throwUninitialized("mTouchHandler");
                throw null;
            }
            case 1: {
                LongPressButton longPressButton = (LongPressButton) this.target;
                int value = LongPressButton.defaultValue;
                motionEvent.getClass();
                if (longPressButton.touchHandler != null) {
                    longPressButton.touchHandler.handleTouch(motionEvent);
                    return true;
                }
                DocumentStorageUtils.throwUninitialized("mTouchHandler");
                throw null;
            }
            default: {
                ToolbarDialog toolbarDlg = (ToolbarDialog) this.target;
                motionEvent.getClass();
                // A second finger cancels the drag by clearing all four start values; the event is
                // still consumed.
                if (motionEvent.getPointerCount() > 1) {
                    toolbarDlg.minTopMargin = null;
                    toolbarDlg.maxTopMargin = null;
                    toolbarDlg.minLeftMargin = null;
                    toolbarDlg.maxLeftMargin = null;
                    return true;
                }
                // Raw coordinates are screen-based, so moving the toolbar under the finger does
                // not shift them.
                int rawX = AndroidUtils.roundToInt(motionEvent.getRawX());
                int rawY = AndroidUtils.roundToInt(motionEvent.getRawY());
                switch (motionEvent.getAction()) {
                    // ACTION_DOWN: minTopMargin and maxTopMargin take the finger's x and y, while
                    // minLeftMargin and maxLeftMargin take the toolbar's window x and y minus its
                    // saved margins.
                    case 0:
                        toolbarDlg.minTopMargin = rawX;
                        toolbarDlg.maxTopMargin = rawY;
                        int[] iArr = new int[2];
                        if (toolbarDlg.toolbar == null) {
                            DocumentStorageUtils.throwUninitialized("mToolbar");
                            throw null;
                        } else {
                            toolbarDlg.toolbar.getLocationInWindow(iArr);
                            toolbarDlg.minLeftMargin = iArr[0] - toolbarDlg.savedLeftMargin;
                            toolbarDlg.maxLeftMargin = iArr[1] - toolbarDlg.savedTopMargin;
                            return true;
                        }
                    // UP, CANCEL and POINTER_UP (1, 3, 6) end the drag by breaking out to the code
                    // that clears the state.
                    case 1:
                    case 3:
                    case 6:
                        break;
                    // ACTION_MOVE applies only after a recorded down.
                    case 2:
                        if (toolbarDlg.minTopMargin != null) {
                            Integer num = toolbarDlg.minLeftMargin;
                            num.getClass();
                            // New x is the start offset plus the finger's travel: down at x 100
                            // with offset 40, then a move to 130, gives 70.
                            int intValue = rawX - toolbarDlg.minTopMargin + ((int) num);
                            Integer maxLeftMargin = toolbarDlg.maxLeftMargin;
                            maxLeftMargin.getClass();
                            toolbarDlg.setToolbarPosition(intValue, rawY - toolbarDlg.maxTopMargin + ((int) maxLeftMargin), toolbarDlg.getDragBounds());
                        }
                        // falls through
                    default:
                        // Any other action is consumed with no change.
                        return true;
                }
                toolbarDlg.minTopMargin = null;
                toolbarDlg.maxTopMargin = null;
                toolbarDlg.minLeftMargin = null;
                toolbarDlg.maxLeftMargin = null;
                return true;
            }
        }
    }
}
