/*
 * Runnable posted with a BackCallback that does one of two jobs, chosen by mode. Mode 0 refreshes
 * the panels flagged in pendingPanelFeatures and clears the pending state. Any other mode shows
 * the action mode popup and fades its view in.
 */
package unnamed;

import android.view.View;

public final class PopupRunnable implements Runnable {

    public final byte mode;

    public final BackCallback popup;

    public PopupRunnable(BackCallback toLeftListener, byte b) {
        this.mode = b;
        this.popup = toLeftListener;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        BackCallback popup = this.popup;
        switch (mode) {
            case 0:
                // Bit 1 maps to panel 0 and bit 4096 to panel 108. Afterwards the posted flag and
                // the mask are reset, so the next request starts empty.
                if ((popup.pendingPanelFeatures & 1) != 0) {
                    popup.refreshPanel(0);
                }
                if ((popup.pendingPanelFeatures & 4096) != 0) {
                    popup.refreshPanel(108);
                }
                popup.panelRefreshPosted = false;
                popup.pendingPanelFeatures = 0;
                return;
            default:
                // Gravity 55 is TOP | FILL_HORIZONTAL, placing the popup across the top of the
                // window. Any running fade is cancelled before a new one starts.
                popup.actionModePopup.showAtLocation(popup.actionModeView, 55, 0, 0);
                ViewAnimation viewAnimation = popup.fadeAnimation;
                if (viewAnimation != null) {
                    viewAnimation.cancel();
                }
                // Fade in only when the decor view has already been laid out.
                if (popup.subDecorInstalled) {
                    View subDecor = popup.subDecor;
                    if (subDecor != null && subDecor.isLaidOut()) {
                        popup.actionModeView.setAlpha(0.0f);
                        ViewAnimation animate2 = ViewHelper.animate(popup.actionModeView);
                        animate2.setAlpha(1.0f);
                        popup.fadeAnimation = animate2;
                        animate2.setListener(new PopupFadeListener(this, (byte) 0));
                        return;
                    }
                }
                // Otherwise the view is shown at once and fully opaque; visibility 0 is
                // View.VISIBLE.
                popup.actionModeView.setAlpha(1.0f);
                popup.actionModeView.setVisibility(0);
                return;
        }
    }

}
