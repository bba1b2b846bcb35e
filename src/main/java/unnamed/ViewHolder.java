package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's lists; knows the BaseRecyclerView that shows it.
 */
public abstract class ViewHolder extends RecyclerView.ViewHolder {
    /** The list this holder is bound in, or null before it is bound. */
    public BaseRecyclerView owner;

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
