/*
 * Answers position and size questions along one axis of a layout manager: orientation 0 uses left,
 * right, width and the horizontal paddings, and any other value uses top, bottom, height and the
 * vertical ones. The decorated edges widen a child's edges by its AnchoredLayoutParams bounds and
 * its margin on that side.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class AxisOrientationHelper {
    public final byte orientation;
    public final LayoutManager layoutManager;

    public AxisOrientationHelper(LayoutManager layoutManager, byte orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * The end edge adds the params' right (or bottom) bound and margin to the view's edge. For
     * example, right 500, bounds.right 4 and rightMargin 8 give 512.
     */
    public final int getDecoratedEnd(View view) {
        switch (orientation) {
            case 0:
                ViewGroup.MarginLayoutParams layoutParams = (AnchoredLayoutParams) view.getLayoutParams();
                return view.getRight() + ((AnchoredLayoutParams) view.getLayoutParams()).bounds.right + layoutParams.rightMargin;
            default:
                ViewGroup.MarginLayoutParams layoutParams1 = (AnchoredLayoutParams) view.getLayoutParams();
                return view.getBottom() + ((AnchoredLayoutParams) view.getLayoutParams()).bounds.bottom + layoutParams1.bottomMargin;
        }
    }

    /**
     * The start edge mirrors getDecoratedEnd by subtracting. For example, left 100, bounds.left 4
     * and leftMargin 8 give 88, so end minus start spans the view, its bounds and both margins.
     */
    public final int getDecoratedStart(View view) {
        switch (orientation) {
            case 0:
                ViewGroup.MarginLayoutParams layoutParams = (AnchoredLayoutParams) view.getLayoutParams();
                return view.getLeft() - ((AnchoredLayoutParams) view.getLayoutParams()).bounds.left - layoutParams.leftMargin;
            default:
                ViewGroup.MarginLayoutParams layoutParams1 = (AnchoredLayoutParams) view.getLayoutParams();
                return view.getTop() - ((AnchoredLayoutParams) view.getLayoutParams()).bounds.top - layoutParams1.topMargin;
        }
    }

    /**
     * Both the start and end padding are subtracted here. For example, width 1080, paddingLeft 16
     * and paddingRight 16 give 1048.
     */
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return layoutManager.width - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            default:
                return layoutManager.height - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Only the end-side padding is returned, right or bottom by orientation.
     */
    public final int getEndPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingRight();
            default:
                return layoutManager.getPaddingBottom();
        }
    }
}
