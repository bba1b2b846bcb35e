package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ItemLayoutState;
import unnamed.ItemRecycler;

public final class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
  public boolean R;
  public int Q;

  // Recomputes the span count from the available space and the column width Q when R is set.
  @Override
  public final void d0(final ItemRecycler recycler, final ItemLayoutState state) {
    // Runs only when R is set and Q is positive, outside measuring and pre-layout passes. R is
    // cleared afterwards, so the spans are computed once per request.
    if (R && (Q > 0) && !state.measuring && !state.preLayout) {
      int totalSpaceInPixel;
      if (p == 1) {
        int view = (n - (b == null ? 0 : b.getPaddingEnd()));
        totalSpaceInPixel = view - (b == null ? 0 : b.getPaddingStart());
      } else {
        int rightmost = (o - F());
        totalSpaceInPixel = rightmost - C();
      }
      // For example, 1080 px of space with Q = 300 gives 3 spans, and never fewer than 1.
      int width = (totalSpaceInPixel / Q);
      s1(width > 1 ? width : 1);
      R = false;
    }
    super.d0(recycler, state);
  }

  @Override
  public final boolean K() { return false; }

  public GridLayoutManager(Context context, int i) {
    // Bit 2 of i selects 1 span; otherwise there are 6.
    super(((i & 2) != 0) ? 1 : 6);
  }

  public GridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
  }
}
