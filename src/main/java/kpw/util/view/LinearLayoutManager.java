package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

public final class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public final int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public final int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public final boolean scrollEnabled;

    public LinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // Views built from XML attributes never scroll; only the flags constructor can turn
        // scrolling on.
        this.scrollEnabled = false;
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Every child is laid out at full width and at the height of its content.
        return new LayoutParams(this.layoutWidth, this.layoutHeight);
    }

    // Bit 8 of flags turns the flag off
    public LinearLayoutManager(Context context, int flags) {
        super(context);
        // Flags 0 gives scrolling, while flags 8 or 12 turn it off, since both have bit 8 set.
        this.scrollEnabled = (flags & 8) == 0;
    }
}
