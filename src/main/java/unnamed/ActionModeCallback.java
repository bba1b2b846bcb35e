/*
 * Callback an action mode uses to report a clicked menu item and its own destruction.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
   void onDestroyActionMode(ActionModeWrapper mode);

   boolean onActionItemClicked(ActionModeWrapper mode, MenuItem item);
}
