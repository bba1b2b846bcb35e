package unnamed;

import android.widget.ListView;

/**
 * Auto-scroller of a drop-down list: while a touch rests near the list's edge, scrolls the list
 * each frame at a speed that ramps up and down.
 */
public final class ListAutoScroller {
    public final ScrollHostView targetView;
    public final ListView listView;
    public final ScrollRamp ramp;
    /** True while the scroll runnable keeps posting itself. */
    public boolean animating;
    /** True when the ramp must restart before the next frame. */
    public boolean needsReset;
    /** True when the list must get a cancel event before it is scrolled in code. */
    public boolean needsCancel;

    public ListAutoScroller(ScrollHostView targetView, ListView listView, ScrollRamp ramp) {
        this.targetView = targetView;
        this.listView = listView;
        this.ramp = ramp;
    }

    /**
     * Returns true while the list can still scroll in the ramp's direction.
     */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(ramp.velocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
