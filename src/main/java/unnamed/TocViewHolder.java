/*
 * Row view holder for a table-of-contents list. Each row shows an entry's label, opens the entry's
 * location when clicked, and offers an open mark for the entry's sub-entries. The owning list's
 * tocListView must exist before any row is built.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kpw.ebook.activity.EBookTocList;
import kpw.ebook0.R;
import kpw.util.view.RecyclerView;

public final class TocViewHolder extends BundleViewHolder {
    public final TocAdapter adapter;
    public final TextView label;
    public final View openButton;

    public TocViewHolder(final TocAdapter a, final View view) {
        super(a, checkTocListView(a), view, null);
        this.adapter = a;
        View viewById = view.findViewById(R.id.tocItemLabel);
        // getClass() fails at once when the layout has no tocItemLabel view.
        viewById.getClass();
        this.label = (TextView) viewById;
        viewById = view.findViewById(R.id.tocItemOpen);
        viewById.getClass();
        this.openButton = viewById;
        // The open mark shows the entry's sub-entries, as the row menu's item does.
        this.openButton.setOnClickListener(v -> a.tocList.showSubContents(this.bundle));
    }

    private static RecyclerView checkTocListView(TocAdapter adapter) {
        RecyclerView mTocListView = adapter.tocList.tocListView;
        if (mTocListView == null) {
            DocumentStorageUtils.throwUninitialized("mTocListView");
            // throw null ends this branch even if throwUninitialized returns.
            throw null;
        }
        return mTocListView;
    }

    @Override
    public final void onItemClick(final View view, final int n) {
        final TocAdapter adapter = this.adapter;
        final EBookTocList d = adapter.tocList;
        // The bundle is looked up by the adapter position n rather than taken from this holder.
        final Bundle l = adapter.getItemBundle(n);
        final int default_ID = EBookTocList.DEFAULT_ID;
        d.openTocItemLocation(l);
    }
}
