package unnamed;

import android.animation.ValueAnimator;

/**
 * Show/hide state of a fading scrollbar: 0 hidden, 1 fading in, 2 shown, 3 fading out.
 */
public final class FadeController {
    /** Animates the alpha between 0 and 1; its animated value is a Float. */
    public final ValueAnimator animator;
    public byte state;

    public FadeController(ValueAnimator animator) {
        this.animator = animator;
    }
}
