/*
 * Slide strategy whose direction byte selects the axis and the sign. Direction 0 slides vertically
 * and measures height plus bottom margin. Direction 1 slides horizontally with negated translation
 * and measures width plus left margin. Any other value slides horizontally and measures width plus
 * right margin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class SlideAnimator extends SlideEdgeStrategy {
    public final byte direction;

    public SlideAnimator(byte direction) {
        super();
        this.direction = direction;
    }

    @Override
    public final int getOuterSize(View view, ViewGroup.MarginLayoutParams margins) {
        int measuredHeight;
        int i;
        // Example: a view measured 120 wide with leftMargin 8 gives an outer size of 128 for
        // direction 1.
        switch (this.direction) {
            case 0:
                measuredHeight = view.getMeasuredHeight();
                i = margins.bottomMargin;
                break;
            case 1:
                measuredHeight = view.getMeasuredWidth();
                i = margins.leftMargin;
                break;
            default:
                measuredHeight = view.getMeasuredWidth();
                i = margins.rightMargin;
                break;
        }
        return measuredHeight + i;
    }

    @Override
    public final int getSwipeEdge() {
        // Directions 0, 1 and any other value map to edge codes 1, 2 and 0.
        switch (this.direction) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final ViewPropertyAnimator animateTranslation(View view, int translation) {
        switch (this.direction) {
            case 0:
                return view.animate().translationY(translation);
            case 1:
                // Negated so that a positive translation moves the view left, toward the edge
                // whose margin getOuterSize counts.
                return view.animate().translationX(-translation);
            default:
                return view.animate().translationX(translation);
        }
    }
}
