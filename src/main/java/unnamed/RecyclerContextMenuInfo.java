package unnamed;

import android.view.ContextMenu;
import android.view.View;

/**
 * Context-menu info of a list row: its view and adapter position.
 */
public final class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
    public View view;
    public int position;
}
