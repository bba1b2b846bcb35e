/*
 * Routes page-change callbacks by a mode fixed at construction. The no-argument constructor sets
 * up an empty listener list for fan-out, and the other constructor wraps a toggle controller.
 * Because target's real type depends on mode, each method casts it inside the matching branch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * In mode 0 forwards page-change events to a list of listeners; in mode 1 disables
 * a toggle controller on scroll-state and selection changes.
 */
public final class PageChangeDispatcher extends PageChangeListener {
  /**
   * Mode 0 pairs with an ArrayList target and mode 1 with a ToggleController; any value other than
   * 0 takes the default branch.
   */
  public final byte mode;
  public final Object target;

  public PageChangeDispatcher(ToggleController toggleController) {
    this.mode = 1;
    this.target = toggleController;
  }

  public PageChangeDispatcher() {
    this.mode = 0;
    // Initial capacity 3 only sizes the backing array; the list starts empty, so dispatch does
    // nothing until listeners are added.
    this.target = new ArrayList<>(3);
  }

  @Override
  public final void onScrollStateChanged(int i) {
    byte b = this.mode;
    Object obj = this.target;
    switch (b) {
      case 0:
        try {
          ArrayList list = (ArrayList) obj;
          // Size is read once before the loop, so a listener added during dispatch is not called
          // in this pass.
          int size = list.size();
          int index = 0;
          while (index < size) {
            Object listener = list.get(index);
            index++;
            ((PageChangeListener) listener).onScrollStateChanged(i);
          }
          return;
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
      default:
        ((ToggleController) obj).setEnabled(false);
        return;
    }
  }

  @Override
  public void onPageScrolled(int i, float f, int i2) {
    byte b = this.mode;
    Object obj = this.target;
    switch (b) {
      case 0:
        try {
          ArrayList list = (ArrayList) obj;
          int size = list.size();
          int index = 0;
          while (index < size) {
            Object listener = list.get(index);
            index++;
            ((PageChangeListener) listener).onPageScrolled(i, f, i2);
          }
          return;
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
      // Mode 1 ignores scroll offsets, so dragging alone leaves the controller untouched until the
      // state or selection changes.
      default:
        return;
    }
  }

  @Override
  public final void onPageSelected(int i) {
    byte b = this.mode;
    Object obj = this.target;
    switch (b) {
      case 0:
        try {
          ArrayList list = (ArrayList) obj;
          int size = list.size();
          int index = 0;
          while (index < size) {
            Object listener = list.get(index);
            index++;
            ((PageChangeListener) listener).onPageSelected(i);
          }
          return;
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
      default:
        ((ToggleController) obj).setEnabled(false);
        return;
    }
  }
}
