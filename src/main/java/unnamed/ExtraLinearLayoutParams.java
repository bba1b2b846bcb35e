/*
 * A LinearLayout.LayoutParams subtype that adds nothing of its own. Each constructor passes its
 * arguments straight to the matching superclass constructor, so it can be built from sizes, XML
 * attributes or other params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExtraLinearLayoutParams extends LinearLayout.LayoutParams {
    public ExtraLinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtraLinearLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtraLinearLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtraLinearLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
