/*
 * Sets the held view to GONE once the animation it listens to ends. Start and repeat are ignored,
 * so a repeating animation hides the view only at its final end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that hides (GONE) its view when the animation ends.
 */
public final class HideViewOnAnimationEnd implements Animation.AnimationListener {
    public final View view;

    public HideViewOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the view's space in layout.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
