/*
 * Animator evaluator that linearly blends two Matrix values entry by entry and stores the current
 * fraction in the owning MatrixTransition's progress field.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final MatrixTransition owner;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix result;

    public MatrixEvaluator(MatrixTransition owner) {
        this.owner = owner;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.result = new Matrix();
    }

    @Override
    public final Object evaluate(float f, Object o, Object o2) {
        Matrix startValue = (Matrix) o;
        Matrix endValue = (Matrix) o2;
        MatrixTransition transition = this.owner;
        transition.progress = f;
        float[] start = this.startValues;
        startValue.getValues(start);
        float[] end = this.endValues;
        endValue.getValues(end);
        for (int i = 0; i < 9; i++) {
            // Each of the nine entries moves from start to end by f; for example, 0 to 10 at f =
            // 0.25 gives 2.5. The end array is overwritten in place.
            end[i] = ((end[i] - start[i]) * f) + start[i];
        }
        // The same Matrix and arrays serve every call, so a returned matrix changes on the next
        // evaluate.
        Matrix matrix = this.result;
        matrix.setValues(end);
        return matrix;
    }
}
