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

    // Flags is the mask of defaulted arguments: bit 8 leaves scrolling at its default, on
    public LinearLayoutManager(Context context, int flags) {
        super(context);
        // 14 leaves it defaulted; 6 (the lists inside dialogs) passed a value of its own, on too.
        this.scrollEnabled = true;
    }
}
