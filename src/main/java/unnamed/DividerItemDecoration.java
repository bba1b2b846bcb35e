package unnamed;

import android.content.Context;

/**
 * Divider between the rows of a vertical list.
 */
public final class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
