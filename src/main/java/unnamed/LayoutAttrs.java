/*
 * Fills the public fields from a view's XML attributes; an attribute that is left out keeps the
 * field's current value.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class LayoutAttrs {
    public int layoutType;
    public int columnCount;
    public float weight;
    public float spacing;

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray list = context.obtainStyledAttributes(attrs, Styleables.LAYOUT_ATTRS);
        int indexCount = list.getIndexCount();

        // Each index is a position in Styleables.LAYOUT_ATTRS, and only positions 0, 1, 3 and 4
        // are read.
        for (int i = 0; i < indexCount; ++i) {
            int index = list.getIndex(i);
            if (index == 1) {
                this.weight = list.getFloat(index, this.weight);
            } else if (index == 0) {
                this.layoutType = list.getInt(index, this.layoutType);
                // The stored enum value is then used as an index, so it must fall inside
                // LayoutTypes.VALUES; a stored 2 becomes VALUES[2].
                this.layoutType = LayoutTypes.VALUES[this.layoutType];
            } else if (index == 4) {
                this.columnCount = list.getInt(index, this.columnCount);
            } else if (index == 3) {
                this.spacing = list.getFloat(index, this.spacing);
            }
        }

        list.recycle();
    }
}
