/*
 * Maps an animation fraction to a scale that runs from 0.4 at 0 to 1.0 at 1, e.g. 0.5 gives 0.7.
 */
package unnamed;

import com.google.android.material.animation.AnimationUtils;

public final class ScaleFractionInterpolator extends ResourceState
{
    @Override
    public final float getScale(final float fraction) {
        return AnimationUtils.lerp(0.4f, 1.0f, fraction);
    }

    public ScaleFractionInterpolator(final byte variant) {
        super(variant);
    }
}
