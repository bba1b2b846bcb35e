package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter base of the app's lists: subclasses give getCount, onCreateViewHolder and bindHolder.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<ViewHolder> {
    /** Tells the attached lists that the whole data set changed. */
    public final ChangeNotifier observable = new ChangeNotifier(this);
    private BaseRecyclerView attachedList;

    public abstract int getCount();

    /**
     * Binds the holder to the item at position; the default binds nothing.
     */
    public void bindHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.owner = attachedList;
        bindHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof BaseRecyclerView) {
            attachedList = (BaseRecyclerView) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (attachedList == recyclerView) {
            attachedList = null;
        }
    }

    /**
     * Sends a data-set change to the adapter's observers.
     */
    public static final class ChangeNotifier {
        private final BaseListAdapter adapter;

        ChangeNotifier(BaseListAdapter adapter) {
            this.adapter = adapter;
        }

        public void notifyChanged() {
            adapter.notifyDataSetChanged();
        }
    }
}
