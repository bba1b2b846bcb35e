package unnamed;

import android.os.Bundle;
import android.view.View;

import kpw.util.view.RecyclerView;

/**
 * Row holder of a bundle list: a tap runs onItemClick, a long press onItemLongClick (by default
 * the row's context menu), and focus changes onSelectionChanged.
 */
public abstract class BundleViewHolder extends ViewHolder
        implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener {
    public final BaseListAdapter listAdapter;
    /** The list showing this row, when the holder was given one. */
    public final RecyclerView recyclerView;
    /** Display settings of the row, when the holder was given them instead of a list. */
    public final Object config;
    public final Object flags;
    /** The item bound to this row. */
    public Bundle bundle;

    public BundleViewHolder(BaseListAdapter adapter, Object listOrConfig, View itemView, Object flags) {
        super(itemView);
        this.listAdapter = adapter;
        this.recyclerView = listOrConfig instanceof RecyclerView ? (RecyclerView) listOrConfig : null;
        this.config = listOrConfig instanceof RecyclerView ? null : listOrConfig;
        this.flags = flags;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnFocusChangeListener(this);
    }

    /**
     * Called when the row at position is tapped.
     */
    public void onItemClick(View view, int position) {
    }

    /**
     * Called when the row at position is long-pressed; opens the row's context menu.
     */
    public void onItemLongClick(View view, int position) {
        RecyclerView list = listOf(view);
        if (list != null) {
            showMenu(list, view, list.isInTouchMode());
        }
    }

    /**
     * Called when the row gains or loses the selection (focus).
     */
    public void onSelectionChanged(RecyclerView recyclerView, View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Opens the context menu of the row anchorView in recyclerView.
     */
    public void showMenu(RecyclerView recyclerView, View anchorView, boolean fromTouch) {
        recyclerView.showContextMenuForChild(anchorView);
    }

    /**
     * Performs the row's tap on itemView: onItemClick with the row's position.
     */
    public void bindView(RecyclerView recyclerView, View itemView, boolean longPress) {
        int position = getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (longPress) {
            onItemLongClick(itemView, position);
        } else {
            onItemClick(itemView, position);
        }
    }

    private RecyclerView listOf(View view) {
        if (recyclerView != null) {
            return recyclerView;
        }
        return owner instanceof RecyclerView ? (RecyclerView) owner : null;
    }

    @Override
    public void onClick(View view) {
        bindView(listOf(view), view, false);
    }

    @Override
    public boolean onLongClick(View view) {
        int position = getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        onItemLongClick(view, position);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        onSelectionChanged(listOf(view), view, hasFocus);
    }
}
