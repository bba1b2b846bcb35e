/*
 * Drives the fade that a PopupRunnable starts on its popup's action-mode view: the view becomes
 * visible when the fade begins, and is left fully opaque when the fade ends.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/** Ends the fade-in of the action-mode view that a {@link PopupRunnable} started. */
public final class PopupFadeListener extends ViewPropertyAnimatorListenerAdapter {

    public final PopupRunnable owner;

    public final byte mode;

    public PopupFadeListener(final PopupRunnable owner, final byte mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onAnimationStart(final View view) {
        this.owner.popup.actionModeView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(final View view) {
        final BackCallback popup = this.owner.popup;
        popup.actionModeView.setAlpha(1.0f);
        popup.fadeAnimation.setListener(null);
        // Clearing the listener and the reference marks that no fade is running.
        popup.fadeAnimation = null;
    }
}
