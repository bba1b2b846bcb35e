package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends the AndroidX grid manager so that the span count can be derived once from the free
 * space, and it turns off predictive item animations.
 */
public final class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
  public boolean R;
  public int Q;

  // Recomputes the span count from the available space and the column width Q when R is set.
  @Override
  public final void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
    if (R && (Q > 0) && !state.isMeasuring() && !state.isPreLayout()) {
      int totalSpaceInPixel;
      // Orientation 1 is vertical, so the spans divide the width minus its start and end padding.
      if (getOrientation() == 1) {
        int view = (getWidth() - getPaddingEnd());
        totalSpaceInPixel = view - getPaddingStart();
      } else {
        int rightmost = (getHeight() - getPaddingBottom());
        totalSpaceInPixel = rightmost - getPaddingTop();
      }
      // The free space divided by Q gives the span count, with a minimum of 1, so 1080 pixels and
      // a Q of 300 give 3. Clearing R stops later passes from recomputing it.
      int width = (totalSpaceInPixel / Q);
      setSpanCount(width > 1 ? width : 1);
      R = false;
    }
    super.onLayoutChildren(recycler, state);
  }

  @Override
  public final boolean supportsPredictiveItemAnimations() { return false; }

  public GridLayoutManager(Context context, int i) {
    // Bit 2 of i selects one span and otherwise there are six, so an i of 3 gives 1 and an i of 1
    // gives 6.
    super(context, ((i & 2) != 0) ? 1 : 6);
  }

  public GridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
  }
}
