/*
 * Relays each frame of a ValueAnimator to its FadeAnimator owner, passing the two views it was
 * built with and the animator's current fraction to updateCrossfade.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class CrossfadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final View fromView;
    public final View toView;
    public final FadeAnimator owner;

    public CrossfadeListener(FadeAnimator owner, View fromView, View toView) {
        this.owner = owner;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.updateCrossfade(fromView, toView, animation.getAnimatedFraction());
    }
}
