package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast-scroll bar decoration of a list: keeps the list and the sizes its thumb is measured from.
 */
public final class ScrollbarDecoration extends RecyclerView.ItemDecoration {
    /** Smallest scroll range, in pixels, for which the bar is shown. */
    public final int minRange;
    public final BaseRecyclerView listView;
    public int listHeight;

    public ScrollbarDecoration(BaseRecyclerView listView, int minRange) {
        this.listView = listView;
        this.minRange = minRange;
    }
}
