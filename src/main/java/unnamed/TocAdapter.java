package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kpw.ebook.activity.EBookTocList;
import kpw.ebook0.R;

/**
 * Adapter of one level of a book's table of contents: one row per TOC item, showing its label.
 */
public final class TocAdapter extends BundleListAdapter {
    public final EBookTocList tocList;

    public TocAdapter(EBookTocList tocList, ArrayList items) {
        super(items);
        this.tocList = tocList;
    }

    /**
     * Returns the TOC item at position, or null.
     */
    public Bundle getItem(int position) {
        return getBundle(position);
    }

    /**
     * Returns the TOC item at position, or null.
     */
    public Bundle getItemBundle(int position) {
        return getBundle(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kpw_ebook_internal_epub_toc_item, parent, false);
        return new TocViewHolder(this, view);
    }

    @Override
    public void bindHolder(ViewHolder viewHolder, int position) {
        super.bindHolder(viewHolder, position);
        TocViewHolder holder = (TocViewHolder) viewHolder;
        Bundle item = getBundle(position);
        holder.label.setText(item != null ? item.getString("label") : null);
        // The open mark shows only on items with sub-contents.
        holder.openButton.setVisibility(item != null && item.containsKey("tocItems") ? View.VISIBLE : View.INVISIBLE);
    }
}
