/*
 * Margin layout parameters that also carry per-child state for a parent layout: a view holder, a
 * reusable bounds rectangle, and visible and pending flags.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AnchoredLayoutParams extends ViewGroup.MarginLayoutParams {
    public ViewHolder holder;
    public final Rect bounds = new Rect();
    public boolean visible = true;
    public boolean pending = false;

    public AnchoredLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public AnchoredLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * The cast picks the width-and-height-only super constructor, so the margins of s are not
     * copied.
     */
    public AnchoredLayoutParams(AnchoredLayoutParams s) {
        super((ViewGroup.LayoutParams) s);
    }

    public AnchoredLayoutParams(ViewGroup.LayoutParams s) {
        super(s);
    }

    public AnchoredLayoutParams(ViewGroup.MarginLayoutParams s) {
        super(s);
    }
}
