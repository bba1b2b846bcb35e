package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One step of drawing a shape's shadow where the platform cannot (before API 29).
 */
public abstract class ShadowCompatOperation {
    /** The identity matrix, for drawing an operation untransformed. */
    public static final Matrix IDENTITY = new Matrix();

    /**
     * Draws this part of the shadow into canvas, transformed by matrix, with the given paints and
     * shadow elevation.
     */
    public abstract void draw(Matrix matrix, ShadowPaints shadowPaints, int shadowElevation, Canvas canvas);
}
