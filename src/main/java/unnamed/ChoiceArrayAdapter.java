package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the single-choice lists of the font dialog (kind 1) and the single-choice list dialog (kind 2).
 */
public final class ChoiceArrayAdapter extends ArrayAdapter<String> {
    public final byte kind;

    public ChoiceArrayAdapter(Context context, int resource, String[] items, byte kind) {
        super(context, resource, items);
        this.kind = kind;
    }
}
