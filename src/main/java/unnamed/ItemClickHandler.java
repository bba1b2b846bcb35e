package unnamed;

import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import kpw.util.view.QueryFilterEntry;

/**
 * Item click listener of a QueryFilterEntry's drop-down (kind 0): the chosen suggestion becomes
 * the entry's query result and clears its error.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryFilterEntry entry = (QueryFilterEntry) this.target;
        Object item = entry.adapter.getItem(position);
        // Suggestions that are not Parcelable leave the stored result unchanged.
        if (item instanceof Parcelable) {
            entry.queryResult = (Parcelable) item;
            entry.setError(null);
        }
    }
}
