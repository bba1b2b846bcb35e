/*
 * Lets a caller ask whether a string item is selected and report a selection.
 */
package unnamed;

public interface ItemSelectionCallback {
   boolean isItemSelected(String item);

   void onItemSelected(String item);
}
