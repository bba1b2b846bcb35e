package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class SpacingItemDecoration extends rl0
{

    public SpacingItemDecoration()
    {
    }

    @Override
    public final void a(Rect rect, View view, lm0 recyclerView, gm0 state)
    {
        rect.getClass();
        view.getClass();
        state.getClass();
        // Fixed pixel insets: 2 on left and right, 6 above and below each item.
        rect.left = 2;
        rect.right = 2;
        rect.top = 6;
        rect.bottom = 6;
    }

}
