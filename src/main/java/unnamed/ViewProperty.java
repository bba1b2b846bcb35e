/*
 * Reads and writes one float attribute of a view for an animation driven through FloatProperty,
 * with the attribute chosen by the kind byte fixed at construction. getValue and setValue share
 * the same kind-to-attribute mapping, so a value read for one kind can be written back to the same
 * attribute.
 */
package unnamed;

import android.view.View;

/**
 * A float property of a view that a physics animation can drive; kind 0 alpha, 1 scale x,
 * 2 scale y, 3 translation x, 4 translation y, 5 translation z.
 */
public final class ViewProperty extends FloatProperty<OffsetSource> {
    public final byte kind;

    public ViewProperty(byte kind) {
        this.kind = kind;
    }

    @Override
    public float getValue(OffsetSource target) {
        // The target is cast through Object to View, so every target passed in must be a View at
        // run time or the cast throws ClassCastException.
        View view = (View) (Object) target;
        switch (kind) {
            case 0:
                return view.getAlpha();
            case 1:
                return view.getScaleX();
            case 2:
                return view.getScaleY();
            case 3:
                return view.getTranslationX();
            case 4:
                return view.getTranslationY();
            // Any kind outside 0 to 4, not only 5, lands here and reads translation z; setValue's
            // default branch matches it.
            default:
                return view.getTranslationZ();
        }
    }

    @Override
    public void setValue(OffsetSource target, float value) {
        View view = (View) (Object) target;
        switch (kind) {
            case 0:
                view.setAlpha(value);
                break;
            case 1:
                view.setScaleX(value);
                break;
            case 2:
                view.setScaleY(value);
                break;
            case 3:
                view.setTranslationX(value);
                break;
            case 4:
                view.setTranslationY(value);
                break;
            default:
                view.setTranslationZ(value);
                break;
        }
    }
}
