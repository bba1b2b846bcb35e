package unnamed;

import android.content.Context;

/**
 * Divider between the rows of the library's book list.
 */
public final class BookListDivider extends androidx.recyclerview.widget.DividerItemDecoration {
    public BookListDivider(Context context) {
        super(context, VERTICAL);
    }
}
