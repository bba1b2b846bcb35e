package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout params of a view in an action bar or toolbar: margins plus the gravity it is placed with.
 */
public class LayoutParamsBase extends ViewGroup.MarginLayoutParams {
    public int gravity;

    /**
     * Fills the bar, placed at the start and centred vertically, as a bar's custom view is by default.
     */
    public LayoutParamsBase() {
        super(MATCH_PARENT, MATCH_PARENT);
        this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    }

    public LayoutParamsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
        this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
        a.recycle();
    }

    public LayoutParamsBase(LayoutParamsBase source) {
        super(source);
        this.gravity = source.gravity;
    }

    public LayoutParamsBase(ViewGroup.LayoutParams source) {
        super(source);
    }
}
