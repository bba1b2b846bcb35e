/*
 * Float animation property over field l of a FocusRingDrawable. get reads the field, and setValue
 * writes it and then calls invalidateSelf so the drawable redraws with the new value.
 */
package unnamed;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingProperty extends FloatProperty {

    public FocusRingProperty(final String name) {
        super(name);
    }

    @Override
    public Float get(final Object focusRingDrawable) {
        return ((FocusRingDrawable) focusRingDrawable).l;
    }

    @Override
    public void setValue(final Object object, final float value) {
        final FocusRingDrawable focusRingDrawable = (FocusRingDrawable) object;
        focusRingDrawable.l = value;
        focusRingDrawable.invalidateSelf();
    }
}
