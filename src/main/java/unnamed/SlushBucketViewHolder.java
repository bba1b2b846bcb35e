/*
 * Row holder for a SlushBucketAdapter list: it keeps the row's text view and reports each click,
 * by position, to the adapter's callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import kpw.ebook0.R;

public final class SlushBucketViewHolder extends PositionSelectionHandler {

    public final SlushBucketAdapter adapter;

    public final TextView textView;

    @Override
    public final void onItemClick(View view,
                                  int position) {
        this.adapter.callback.onClick(position);
    }

    public SlushBucketViewHolder(SlushBucketAdapter adapter, View view) {
        super(adapter, adapter.recyclerView, view);
        this.adapter = adapter;

        // The row layout must contain a TextView with id listItem; otherwise the cast fails or the
        // field stays null.
        View itemView = view.findViewById(R.id.listItem);
        this.textView = (TextView) itemView;
    }


}
