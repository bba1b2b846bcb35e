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
    public int listWidth;
    public boolean verticalVisible;
    public boolean horizontalVisible;
    public int verticalThumbCenter;
    public int verticalThumbLength;
    public int horizontalThumbCenter;
    public int horizontalThumbLength;
    /** 0 while no bar is needed, 1 while a bar shows; other values are kept by scrolling. */
    public byte state;

    public ScrollbarDecoration(BaseRecyclerView listView, int minRange) {
        this.listView = listView;
        this.minRange = minRange;
    }

    /**
     * Switches to the given state and redraws the list so the bar follows it.
     */
    public void setState(int state) {
        this.state = (byte) state;
        listView.invalidate();
    }
}
