/*
 * Picks a dialog style resource from two flags. Dynamic colour enabled for the activity selects an
 * overlay variant, and fullScreen selects the full-screen style over the multi-window one.
 */
package unnamed;

import kpw.ebook0.R;

public abstract class FullScreenDialogStyles extends BaseDialogFragment {
  public static int getFullScreenDialogStyle(HostActivity activity, boolean fullScreen) {
    boolean flag = DynamicColourLock.enabled;
    if (DynamicColourLock.isEnabled(activity)) {
      if (fullScreen) {
        return R.style.kpw_ebook_fullScreenDialog_overlay;
      } else {
        return R.style.kpw_ebook_fullScreenDialogMultiWindow_overlay;
      }
    }
    if (fullScreen) {
      return R.style.kpw_ebook_fullScreenDialog;
    }
    return R.style.kpw_ebook_fullScreenDialogMultiWindow;
  }
}
