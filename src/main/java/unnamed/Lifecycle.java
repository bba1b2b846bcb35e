/*
 * Declares start, stop and release callbacks for objects driven through a lifecycle.
 */
package unnamed;

public interface Lifecycle {
   void onStart();

   void onStop();

   void onRelease();
}
