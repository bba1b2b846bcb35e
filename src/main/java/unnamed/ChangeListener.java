/*
 * Callbacks for a value that has changed or has been cleared.
 */
package unnamed;

public interface ChangeListener {
   void onCleared();

   void onChanged(int value, boolean flag);
}
