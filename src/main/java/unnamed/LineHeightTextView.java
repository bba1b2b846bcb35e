/*
 * A text view that also applies a line height when a text appearance is applied, resolving theme
 * references. setTextAppearance reads it only when the theme flag is true or unset, and applies it
 * only if readDimension finds a size of zero or more.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import kpw.ebook0.R;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tries each index in order and stops at the first one that gives a size of zero or more; it
     * returns -1 if none does. For example, with indices 1 and 2, if 1 is unset it gives -1 and
     * index 2 is tried.
     */
    public static int readDimension(Context context, TypedArray array, int... indices) {
        int result = -1;

        for (int i = 0; i < indices.length && result < 0; ++i) {
            int index = indices[i];
            TypedValue value = new TypedValue();
            // Type 2 is a theme attribute reference, resolved against the current theme
            if (array.getValue(index, value) && value.type == 2) {
                TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                result = resolved.getDimensionPixelSize(0, -1);
                resolved.recycle();
            } else {
                result = array.getDimensionPixelSize(index, -1);
            }
        }

        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (ReaderUtils.getThemeBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray array = context.getTheme().obtainStyledAttributes(resid, StyleableAttrs2.TEXT_APPEARANCE);
            int lineHeight = readDimension(this.getContext(), array, 1, 2);
            array.recycle();

            // A negative result means no line height was given, so the current one is kept.
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }

    }
}
