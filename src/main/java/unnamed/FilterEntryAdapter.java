/*
 * Lists a QueryFilterEntry's items in the platform's one-line drop-down row, and keeps the entry
 * alongside so the adapter can reach it.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import kpw.util.view.QueryFilterEntry;

/**
 * Drop-down adapter over the suggestion items of a QueryFilterEntry.
 */
public final class FilterEntryAdapter extends ArrayAdapter<Object> {
    public final QueryFilterEntry entry;

    public FilterEntryAdapter(QueryFilterEntry entry, Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, entry.items);
        this.entry = entry;
    }
}
