package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list view a showable popup (a DialogHost) shows its items in.
 */
public class DialogHostView extends ListView {
    public DialogHostView(Context context) {
        super(context);
    }
}
