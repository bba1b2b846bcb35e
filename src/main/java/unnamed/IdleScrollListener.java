/*
 * Calls the stop callback once when scrolling settles after real movement. Any non-zero dx or dy
 * sets the flag, and a later change to state 0 fires the callback and clears the flag. A change to
 * state 0 with no movement since the last call does nothing.
 */
package unnamed;

public final class IdleScrollListener extends RecyclerScrollListener {
   public final ScrollStopCallback onStopped;
   public boolean scrolled;

   public IdleScrollListener(ScrollStopCallback onStopped) {
      this.onStopped = onStopped;
      this.scrolled = false;
   }

   @Override
   public final void onScrollStateChanged(int newState) {
      if (newState == 0 && this.scrolled) {
         this.scrolled = false;
         this.onStopped.onScrollStopped();
      }

   }

   @Override
   public final void onScrolled(BaseRecyclerView recyclerView, int dx, int dy) {
      if (dx != 0 || dy != 0) {
         this.scrolled = true;
      }

   }
}
