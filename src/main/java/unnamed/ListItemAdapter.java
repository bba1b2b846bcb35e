package unnamed;

import kpw.util.view.RecyclerView;

/**
 * A single-choice list adapter: item count, the checked row and checking a row.
 */
public interface ListItemAdapter {
    int getItemCount();

    int findCheckedIndex();

    void setItemChecked(int position, boolean checked, RecyclerView recyclerView);
}
