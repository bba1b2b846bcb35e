/*
 * Tells a single tap from a double tap on an item. tapState counts taps, and the first tap
 * schedules pendingAction on TextCleaner's main handler. A second tap cancels that action and
 * opens the item's context menu instead.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import kpw.util.view.RecyclerView;

public final class ContextMenuClickListener implements View.OnClickListener {
    public final BundleViewHolder owner;
    public final RecyclerView recyclerView;
    public final View anchorView;
    public final ResultHolder tapState;
    public final Integer delayMillis;
    public final TaskRunnable pendingAction;

    public ContextMenuClickListener(BundleViewHolder owner,
                                RecyclerView recyclerView,
                                View anchorView,
                                ResultHolder tapState,
                                Integer delayMillis,
                                TaskRunnable pendingAction) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.anchorView = anchorView;
        this.tapState = tapState;
        this.delayMillis = delayMillis;
        this.pendingAction = pendingAction;
    }

    @Override
    public final void onClick(View view) {
        Integer count = (Integer) tapState.value;
        TaskRunnable action = this.pendingAction;

        // Only an Integer 0 starts the delay; null or any other count takes the second-tap path
        // below. With delayMillis null the wait is 250 ms.
        if (count != null && count == 0) {
            tapState.value = 1;
            Handler handler = TextCleaner.mainHandler;
            Integer duration = this.delayMillis;
            handler.postDelayed(action, duration != null ? duration.intValue() : 250);
            return;
        }

        // Removing the posted action cancels the single-tap behaviour, and resetting the count to
        // 0 makes the next tap start over.
        TextCleaner.mainHandler.removeCallbacks(action);
        tapState.value = 0;

        RecyclerView recyclerView = this.recyclerView;
        // In touch mode the owner shows its own menu at the anchor; otherwise the platform context
        // menu is requested for the anchor child.
        if (recyclerView.isInTouchMode()) {
            owner.showMenu(recyclerView, this.anchorView, true);
        } else {
            recyclerView.showContextMenuForChild(this.anchorView);
        }
    }
}
