/*
 * Scroller whose overrides supply no scroll vector and a zero offset on both axes, adding no
 * direction or alignment of its own to ScrollerBase.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public final class SnapScroller extends ScrollerBase {
    public SnapScroller(Context context) {
        super(context);
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // Null is returned for every target position.
        return null;
    }
    @Override
    public final int getVerticalOffset(View snapView, int verticalStart) {
        return 0;
    }
    @Override
    public final int getHorizontalOffset(View snapView, int horizontalStart) {
        return 0;
    }

}
