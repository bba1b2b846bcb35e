package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The app's RecyclerView base: typed adapter access, holder lookup and a public list of scroll
 * listeners.
 */
public class BaseRecyclerView extends RecyclerView {
    /** Scroll listeners, told of every scroll in order; removing one here unregisters it. */
    public ArrayList<OnScrollListener> scrollListeners;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.recyclerview.R.attr.recyclerViewStyle);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.addOnScrollListener(new ScrollDispatcher());
    }

    /**
     * Returns the holder of a child view of a BaseRecyclerView, with its owner set, or null.
     */
    public static unnamed.ViewHolder viewHolderOf(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (!(parent instanceof BaseRecyclerView)) {
            return null;
        }
        BaseRecyclerView owner = (BaseRecyclerView) parent;
        RecyclerView.ViewHolder holder = owner.getChildViewHolder(view);
        if (!(holder instanceof unnamed.ViewHolder)) {
            return null;
        }
        unnamed.ViewHolder result = (unnamed.ViewHolder) holder;
        result.owner = owner;
        return result;
    }

    /**
     * Returns the adapter when it is one of the app's list adapters, otherwise null.
     */
    @Override
    public BaseListAdapter getAdapter() {
        Adapter adapter = super.getAdapter();
        return adapter instanceof BaseListAdapter ? (BaseListAdapter) adapter : null;
    }

    public void setAdapter(BaseListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Returns the adapter position of holder in this list, or -1.
     */
    public final int getChildAdapterPosition(unnamed.ViewHolder holder) {
        return holder.owner == this ? holder.getAbsoluteAdapterPosition() : NO_POSITION;
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(listener);
    }

    @Override
    public void removeOnScrollListener(OnScrollListener listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    @Override
    public void clearOnScrollListeners() {
        if (scrollListeners != null) {
            scrollListeners.clear();
        }
    }

    /**
     * Passes scroll events on to the listeners in scrollListeners.
     */
    final class ScrollDispatcher extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (scrollListeners == null) {
                return;
            }
            for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                scrollListeners.get(i).onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollListeners == null) {
                return;
            }
            for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                scrollListeners.get(i).onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
