/*
 * Gives every RecyclerView item fixed offsets of 2 pixels left and right and 6 above and below.
 * Neighbours therefore end up 4 pixels apart sideways and 12 apart vertically.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{

    public SpacingItemDecoration()
    {
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state)
    {
        rect.getClass();
        view.getClass();
        state.getClass();
        rect.left = 2;
        rect.right = 2;
        rect.top = 6;
        rect.bottom = 6;
    }

}
