/*
 * Draws the theme's list divider as a one-pixel line below each RecyclerView child except the
 * last, and reserves that pixel through the item offsets. The drawable is read once in the
 * constructor and reused for every draw.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration
{

    public static final int ATTRS[] = {
        android.R.attr.listDivider
    };
    public final Drawable divider;

    public ListDividerDecoration(Context context)
    {
        // ATTRS holds only android.R.attr.listDivider, which is why the drawable is read at index
        // 0.
        TypedArray typedArray = context.obtainStyledAttributes(null, ATTRS, 0, 0);
        Drawable drawable = typedArray.getDrawable(0);
        // This throws NullPointerException when the theme has no divider, so construction fails
        // rather than a later draw.
        drawable.getClass();
        divider = drawable;
        // The array is recycled only after the drawable has been taken out of it, because it must
        // not be read after recycle.
        typedArray.recycle();
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state)
    {
        // These getClass calls make a null argument throw at once.
        rect.getClass();
        view.getClass();
        state.getClass();
        // Reserves one pixel below each item for the one-pixel divider drawn in onDraw.
        rect.bottom = 1;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state)
    {
        canvas.getClass();
        state.getClass();
        int left = recyclerView.getPaddingStart();
        // Each divider spans the width inside the padding. For example, width 400 with start and
        // end padding of 16 draws from 16 to 384.
        int right = recyclerView.getWidth() - recyclerView.getPaddingEnd();
        // no divider is drawn below the last child
        int count = recyclerView.getChildCount() - 1;
        for (int i = 0; i < count; i++)
        {
            View child = recyclerView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.getClass();
            // Children must carry RecyclerView layout params, or this throws ClassCastException.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)layoutParams;
            // Each divider sits under the child's bottom margin. For example, bottom 120 with
            // margin 8 gives bounds from 128 to 129.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + 1);
            divider.draw(canvas);
        }
    }

}
