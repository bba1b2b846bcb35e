/*
 * Scroll listener for a RecyclerView that keeps a scroll indicator in step, with the byte given at
 * construction choosing the target. Type 0 recomputes a ScrollbarDecoration's visibility, thumb
 * sizes and state. Any other type moves a FastScroller handle to match the first visible item.
 */
package unnamed;

import kpw.util.view.FastScroller;

public final class ScrollSyncListener extends RecyclerScrollListener {
    public final byte type;
    public final Object target;

    public ScrollSyncListener(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onScrolled(BaseRecyclerView rv, int i, int i1) {
        byte type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0: {
                ScrollbarDecoration fastScroller = (ScrollbarDecoration) obj;
                int computeHorizontalScrollOffset = rv.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = rv.computeVerticalScrollOffset();
                int minRange = fastScroller.minRange;
                int computeVerticalScrollRange = fastScroller.listView.computeVerticalScrollRange();
                boolean horizontal = false;
                int height = fastScroller.listHeight;
                // A bar shows only when the content is longer than the view and the view is at
                // least minRange long.
                fastScroller.verticalVisible = computeVerticalScrollRange - height > 0 && height >= minRange;
                int computeHorizontalScrollRange = fastScroller.listView.computeHorizontalScrollRange();
                int width = fastScroller.listWidth;
                if (computeHorizontalScrollRange - width > 0 && width >= minRange) {
                    horizontal = true;
                }
                fastScroller.horizontalVisible = horizontal;
                boolean vertical = fastScroller.verticalVisible;
                // With no bar to show, the state drops to 0. Otherwise it becomes 1 only from
                // state 0 or 1, so any other state is kept.
                if (!vertical && !horizontal) {
                    if (fastScroller.state != 0) {
                        fastScroller.setState(0);
                    }
                } else {
                    if (vertical) {
                        float f = height;
                        // Thumb center is (offset + h/2) * h / range, and length is h*h/range
                        // capped at h. For example, h 1000, range 4000 and offset 1000 give center
                        // 375 and length 250.
                        fastScroller.verticalThumbCenter = (int) ((computeVerticalScrollOffset + (f / 2.0f)) * f / computeVerticalScrollRange);
                        fastScroller.verticalThumbLength = Math.min(height, (height * height) / computeVerticalScrollRange);
                    }
                    if (fastScroller.horizontalVisible) {
                        float f2 = width;
                        fastScroller.horizontalThumbCenter = (int) (((f2 / 2.0f) + computeHorizontalScrollOffset) * f2 / computeHorizontalScrollRange);
                        fastScroller.horizontalThumbLength = Math.min(width, (width * width) / computeHorizontalScrollRange);
                    }
                    byte state = fastScroller.state;
                    if (state == 0 || state == 1) {
                        fastScroller.setState(1);
                    }
                }
                return;
            }
            default:
                FastScroller fastScroller2 = (FastScroller) obj;
                int defaultId = FastScroller.DEFAULT_ID;
                ViewHolder holder = BaseRecyclerView.viewHolderOf(rv.getChildAt(0));
                // first stays -1 when the first child has no view holder or the holder has no
                // owner.
                int first = -1;
                if (holder != null) {
                    BaseRecyclerView owner = holder.owner;
                    if (owner != null) {
                        first = owner.getChildAdapterPosition(holder);
                    }
                }
                // childCount becomes the adapter position just past the last attached child.
                int childCount = rv.getChildCount() + first;
                BaseListAdapter adapter = rv.getAdapter();
                int count = adapter.getItemCount();
                // Pins the handle to the top when the first item shows, and to count when
                // childCount reaches count.
                float f3 = (float) (first == 0 ? 0 : childCount == count ? count : first);
                // The handle sits at this fraction of mViewHeight. For example, first 20 of 100
                // items with 10 children shown gives 20 / 100 = 0.2.
                float f4 = f3 / count;
                fastScroller2.setHandlePosition(fastScroller2.mViewHeight * f4, false);
                return;
        }
    }
}
