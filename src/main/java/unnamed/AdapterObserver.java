/*
 * Keeps a TabLayoutMediator's tabs in step with a pager adapter. Registered as the adapter's data
 * observer, it answers every kind of change notice with a full rebuild through populateTabs.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rebuilds a TabLayoutMediator's tabs whenever the pager adapter's data changes.
 */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final TabLayoutMediator mediator;
    public final byte kind;

    public AdapterObserver(TabLayoutMediator mediator, byte kind) {
        this.mediator = mediator;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Positions and counts are ignored. Each notice rebuilds all tabs, so changing one item
        // costs as much as a full reset.
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        mediator.populateTabs();
    }
}
