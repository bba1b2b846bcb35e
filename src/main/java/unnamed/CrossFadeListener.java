/*
 * Animator listener that sets visibility at the edges of a cross-fade, and each instance acts on
 * only one edge. When entering, at start the primary view is shown and the secondary view is
 * hidden and made transparent. When leaving, at end the primary view is hidden and the secondary
 * view is shown fully opaque.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CrossFadeListener extends AnimatorListenerAdapter {
    public final boolean entering;
    public final View primaryView;
    public final View secondaryView;

    public CrossFadeListener(final boolean entering, final View primaryView, final View secondaryView) {
        this.entering = entering;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!this.entering) {
            this.primaryView.setVisibility(View.INVISIBLE);
            this.secondaryView.setAlpha(1.0f);
            this.secondaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        if (this.entering) {
            this.primaryView.setVisibility(View.VISIBLE);
            this.secondaryView.setAlpha(0.0f);
            this.secondaryView.setVisibility(View.INVISIBLE);
        }
    }
}
