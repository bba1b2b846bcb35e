/*
 * Row view holder that checks its row in the host adapter when the row's selection changes or the
 * row is clicked, and then lets the base class handle the event.
 */
package unnamed;

import android.view.View;

import kpw.util.view.RecyclerView;

public abstract class PositionSelectionHandler extends BundleViewHolder
{
    public final RecyclerAdapter host;

    public PositionSelectionHandler(final RecyclerAdapter host, final RecyclerView recyclerView, final View view) {
        super(host, recyclerView, view, null);
        recyclerView.getClass();
        this.host = host;
    }

    @Override
    public final void onSelectionChanged(final RecyclerView recyclerView, final View view, final boolean selected) {
        recyclerView.getClass();
        final ViewHolder childViewHolder = BaseRecyclerView.viewHolderOf(view);
        // Stays -1 when the view has no holder or the holder has no owning list, and -1 is then
        // passed on to setItemChecked.
        int position = -1;
        if (childViewHolder != null) {
            final BaseRecyclerView owner = childViewHolder.owner;
            if (owner != null) {
                position = owner.getChildAdapterPosition(childViewHolder);
            }
        }
        // Passes true whatever the selected flag is, so a row that loses selection is also
        // checked.
        this.host.setItemChecked(position, true, null);
        super.onSelectionChanged(recyclerView, view, selected);
    }

    /**
     * A tap checks the row it hits, as focus does, before the row's click runs.
     */
    @Override
    public final void onClick(final View view) {
        this.host.setItemChecked(getBindingAdapterPosition(), true, null);
        super.onClick(view);
    }
}
