/*
 * Applies each frame of a ValueAnimator to the panel's view, with the mode chosen at construction
 * picking the property: mode 0 sets alpha, mode 1 sets an equal X and Y scale, and any other mode
 * sets vertical translation. The animator's value type must match the mode: Float for modes 0 and
 * 1 and Integer otherwise, or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final byte mode;
    public final TransientPanel target;

    public AnimationUpdateListener(TransientPanel panel, byte mode) {
        this.mode = mode;
        this.target = panel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0: {
                float alpha = (Float) animator.getAnimatedValue();
                this.target.view.setAlpha(alpha);
                return;
            }
            case 1: {
                float scale = (Float) animator.getAnimatedValue();
                View view = this.target.view;
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            }
            case 2: {
                // The Integer value is widened to float by setTranslationY, so mode 2 behaves
                // exactly like every other mode above 1.
                int translationY = ((Integer) animator.getAnimatedValue()).intValue();
                this.target.view.setTranslationY(translationY);
                return;
            }
            default: {
                int translationY = ((Integer) animator.getAnimatedValue()).intValue();
                this.target.view.setTranslationY(translationY);
            }
        }
    }
}
