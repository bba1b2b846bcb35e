/*
 * Adapts RecyclerView's scroll callbacks to two overridable hooks that default to doing nothing:
 * the state change without the view, and scrolling with the view typed as BaseRecyclerView.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a BaseRecyclerView with the list typed and the state change unparameterised.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public void onScrollStateChanged(int newState) {
    }

    public void onScrolled(BaseRecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onScrollStateChanged(newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls of any other RecyclerView are silently dropped.
        if (recyclerView instanceof BaseRecyclerView) {
            onScrolled((BaseRecyclerView) recyclerView, dx, dy);
        }
    }
}
