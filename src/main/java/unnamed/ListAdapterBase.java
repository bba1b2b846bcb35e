package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Single-choice list of bundles for the app's pick-list dialogs: each row shows the bundle's
 * "label" (or "listItemName") and a tap checks it.
 */
public class ListAdapterBase extends RecyclerAdapter implements ListItemAdapter, BundleItemAdapter {
    /** The dialog or helper that owns the list. */
    public final Object host;

    public ListAdapterBase(Object host) {
        super(new ArrayList());
        this.host = host;
    }

    @Override
    public final Bundle getItemBundle(int position) {
        return getBundle(position);
    }

    /**
     * Creates a row holder; the default row is a single-choice text row.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new FontItemHolder(this, itemView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindHolder(ViewHolder holder, int position) {
        if (holder instanceof FontItemHolder) {
            bindFontItem((FontItemHolder) holder, position);
        } else {
            super.bindHolder(holder, position);
        }
    }

    /**
     * Binds a row: its bundle and its text.
     */
    public void bindFontItem(FontItemHolder holder, int position) {
        Bundle item = getBundle(position);
        holder.bundle = item;
        if (holder.labelView != null) {
            String text = null;
            if (item != null) {
                text = item.containsKey("label") ? item.getString("label") : item.getString("listItemName");
            }
            holder.labelView.setText(text);
        }
    }
}
