/*
 * Animates one corner size, picked by index, inside an AnimationTarget's cornerSizes array.
 * Setting a changed value stores it, recomputes an inset for the ShapeableView behind the target's
 * corner listener, and invalidates the target. A null array reads as 0 and ignores writes.
 */
package unnamed;

import android.graphics.RectF;

public final class CornerSizeProperty extends FloatProperty<AnimationTarget> {
    public final int index;

    public CornerSizeProperty(int i) {
        this.index = i;
    }

    @Override
    public final float getValue(AnimationTarget r) {
        float[] sizes = r.cornerSizes;
        if (sizes != null) {
            return sizes[this.index];
        }
        return 0.0f;
    }

    @Override
    public final void setValue(AnimationTarget r, float f) {
        float[] fArr = r.cornerSizes;
        if (fArr != null) {
            int index = this.index;
            // Equal values return early, so repeated identical frames cause no inset update or
            // redraw.
            if (fArr[index] != f) {
                fArr[index] = f;
                CornerChangeListener listener = r.cornerListener;
                if (listener != null) {
                    ShapePathProvider provider = r.pathProvider;
                    float average;
                    if (fArr != null) {
                        // Half of (index 3 + index 2 − index 1 − index 0); sizes {4, 4, 12, 12}
                        // give (12 + 12 − 4 − 4) / 2 = 8.
                        average = (fArr[3] + fArr[2] - fArr[1] - fArr[0]) / 2.0F;
                    } else {
                        RectF bounds = r.getBoundsRect();
                        ShapeModel model = r.getShapeModel();
                        provider.getClass();
                        float topLeft = model.topLeftCorner.getSize(bounds);
                        average = (r.getShapeModel().bottomLeftCorner.getSize(bounds) + topLeft
                                - r.getShapeModel().bottomRightCorner.getSize(bounds)
                                - r.getShapeModel().topRightCorner.getSize(bounds)) / 2.0F;
                    }
                    ShapeableView view = (ShapeableView) listener.target;
                    // The inset is 11% of that value truncated toward zero: 8 gives 0.88, so 0;
                    // the view is updated and redrawn only when the inset changes.
                    int inset = (int) (average * 0.11F);
                    if (view.cornerInset != inset) {
                        view.cornerInset = inset;
                        view.updateInset();
                        view.invalidate();
                    }
                }
                r.invalidateSelf();
            }
        }
    }
}
