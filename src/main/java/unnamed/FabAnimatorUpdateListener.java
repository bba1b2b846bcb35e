/*
 * Animator listener that, on each frame, interpolates a floating action button's alpha, scale and
 * translation from the animated value. It stores the translation on the host and feeds it into a
 * reused Matrix, which then becomes the button's image matrix.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startAlpha;
    public final float startScaleX;
    public final FloatingButtonHost owner;
    public final float endTranslation;
    public final float startTranslation;
    public final float endAlpha;
    /**
     * Shared across frames: updateMatrix rewrites it on each update before setImageMatrix applies
     * it.
     */
    public final Matrix m;
    public final float endScaleX;
    public final float startScaleY;

    public FabAnimatorUpdateListener(
        FloatingButtonHost owner,
        float startAlpha,
        float endAlpha,
        float startScaleX,
        float endScaleX,
        float startScaleY,
        float startTranslation,
        float endTranslation,
        Matrix m
    ) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.startScaleY = startScaleY;
        this.startTranslation = startTranslation;
        this.endTranslation = endTranslation;
        this.owner = owner;
        this.endScaleX = endScaleX;
        this.m = m;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        FloatingButtonHost owner = this.owner;
        FloatingActionButton fab = owner.floatingButton;
        // Alpha goes through lerpInRange with the bounds 0 and 0.2, while scale and translation
        // use plain lerp over the whole animated value.
        fab.setAlpha(AnimationMath.lerpInRange(startAlpha, endAlpha, 0f, 0.2f, value));
        fab.setScaleX(AnimationMath.lerp(startScaleX, endScaleX, value));
        fab.setScaleY(AnimationMath.lerp(startScaleY, endScaleX, value));
        float translation = AnimationMath.lerp(startTranslation, endTranslation, value);
        owner.translation = translation;
        owner.updateMatrix(AnimationMath.lerp(startTranslation, endTranslation, value), m);
        // Must come after updateMatrix, which fills m for this frame.
        fab.setImageMatrix(m);
    }
}
