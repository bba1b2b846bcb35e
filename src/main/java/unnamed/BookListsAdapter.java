/*
 * Shows each saved book list from the fragment's bookLists as a one-line platform row holding its
 * "name", and sends a tap back to the fragment's editBookList. Holders reach the fragment through
 * their adapter, for its list view and the edit call.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kpw.ebook.activity.BookListsFragment;

/**
 * Adapter of the saved book lists: one row per list, showing its name; a tap edits the list.
 */
public final class BookListsAdapter extends BundleListAdapter {
    public final BookListsFragment fragment;

    public BookListsAdapter(BookListsFragment fragment) {
        super(fragment.bookLists);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new BookListHolder(this, view);
    }

    @Override
    public void bindHolder(ViewHolder viewHolder, int position) {
        super.bindHolder(viewHolder, position);
        // getBundle can give null here; the row's text is then set to null, so a recycled row
        // shows no name left from its last list.
        Bundle bookList = getBundle(position);
        ((BookListHolder) viewHolder).nameView.setText(bookList != null ? bookList.getString("name") : null);
    }

    /**
     * Row of one book list.
     */
    public static final class BookListHolder extends BundleViewHolder {
        public final BookListsAdapter adapter;
        public final TextView nameView;

        public BookListHolder(BookListsAdapter adapter, View view) {
            super(adapter, adapter.fragment.listView, view, null);
            this.adapter = adapter;
            // text1 is the single TextView of simple_list_item_1, the layout onCreateViewHolder
            // inflates.
            this.nameView = (TextView) view.findViewById(android.R.id.text1);
        }

        @Override
        public void onItemClick(View view, int position) {
            // The list is fetched by position at tap time; a position with no Bundle does nothing.
            Bundle bookList = adapter.getBundle(position);
            if (bookList != null) {
                adapter.fragment.editBookList(bookList);
            }
        }
    }
}
