/*
 * Copies each animator duration scale change reported by the platform into the durationScale of
 * the DurationScaleHolder held in the target's data field.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimationCallbackHolder mTarget;

    public DurationScaleListener(AnimationCallbackHolder mTarget) {
        this.mTarget = mTarget;
    }

    @Override
    public final void onChanged(float f) {
        ((DurationScaleHolder) mTarget.data).durationScale = f;
    }

}
