package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import kpw.util.view.PagedList;

/**
 * Adapter of a PagedList's list view: holds the rows of the page shown, one text row each.
 */
public final class PagedListAdapter extends ArrayAdapter<Object> {
    public final PagedList pagedList;

    public PagedListAdapter(PagedList pagedList, Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.pagedList = pagedList;
    }
}
