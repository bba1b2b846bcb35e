/*
 * Margin layout parameters that also carry an anchor id, gravity, weight and an insets flag. Each
 * constructor only forwards to the matching MarginLayoutParams constructor, so the extra fields
 * start at 0, 0, 0f and false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CoordinatorLayoutParams2 extends ViewGroup.MarginLayoutParams {
    public int anchorId;
    public int gravity = 0;
    public float weight = 0.0f;
    public boolean insetsApplied;

    public CoordinatorLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Width and height may be exact sizes or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public CoordinatorLayoutParams2(int i, int i2) {
        super(i, i2);
    }

    public CoordinatorLayoutParams2(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CoordinatorLayoutParams2(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
