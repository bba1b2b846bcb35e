/*
 * Float property for animations that reads and writes one View transform chosen by the property
 * code, on targets typed as OffsetSource and cast to View.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyAccessor extends FloatProperty<OffsetSource> {

    public final byte property; // 0=Alpha, 1=ScaleX, 2=ScaleY, 3=Rotation, 4=RotationX, other=RotationY

    public ViewPropertyAccessor(byte property) {
        super();
        this.property = property;
    }

    @Override
    public final float getValue(final OffsetSource target) {
        // getValue and setValue must keep the same code-to-property mapping, or an animation would
        // read one property and write another.
        switch (property) {
            // The cast through Object defers the type check, so a target that is not a View throws
            // ClassCastException only when the property is used.
            case 0: return ((View) (Object) target).getAlpha();
            case 1: return ((View) (Object) target).getScaleX();
            case 2: return ((View) (Object) target).getScaleY();
            case 3: return ((View) (Object) target).getRotation();
            case 4: return ((View) (Object) target).getRotationX();
            default: return ((View) (Object) target).getRotationY();
        }
    }

    @Override
    public final void setValue(final OffsetSource target, final float value) {
        switch (property) {
            case 0: ((View) (Object) target).setAlpha(value); break;
            case 1: ((View) (Object) target).setScaleX(value); break;
            case 2: ((View) (Object) target).setScaleY(value); break;
            case 3: ((View) (Object) target).setRotation(value); break;
            case 4: ((View) (Object) target).setRotationX(value); break;
            default: ((View) (Object) target).setRotationY(value); break;
        }
    }
}
