/*
 * Paints a soft shadow for an elliptical arc from a ShadowShape, using a radial gradient whose
 * colors and stops are written into the static arrays of ShadowPaints before the shader is built.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowOp extends PathOperation {
    public final ShadowShape shape;
    @Override
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int shadowElevation, Canvas canvas) {
        float startAngle = shape.startAngle;
        float sweepAngle = shape.sweepAngle;

        RectF rectF = new RectF(shape.left, shape.top, shape.right, shape.bottom);
        Paint cornerPaint = shadowPaints.cornerPaint;
        Path arcPath = shadowPaints.path;
        // A negative sweep skips the wedge path and the outward growth, and lists the colors end
        // to start, so the gradient runs the other way.
        boolean drawHorizontalEdges = sweepAngle < 0;
        if (drawHorizontalEdges) {
            int[] colors = ShadowPaints.edgeColors;
            colors[0] = 0;
            colors[1] = shadowPaints.endColor;
            colors[2] = shadowPaints.midColor;
            colors[3] = shadowPaints.startColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(rectF.centerX(), rectF.centerY());
            arcPath.arcTo(rectF, startAngle, sweepAngle);
            arcPath.close();
            // Grows the oval outward by the elevation on every side, so the shadow band lies
            // outside the arc's own bounds.
            float inset = -shadowElevation;
            rectF.inset(inset, inset);
            int[] colors = ShadowPaints.edgeColors;
            colors[0] = 0;
            colors[1] = shadowPaints.startColor;
            colors[2] = shadowPaints.midColor;
            colors[3] = shadowPaints.endColor;
        }

        float radius = rectF.width() / 2;
        // Returning before canvas.save keeps save and restore balanced.
        if (radius <= 0) {
            return;
        }

        // Example: radius 20 and elevation 4 put stop 1 at 0.8 and stop 2 at 0.9.
        float factor = 1 - ((float) shadowElevation / radius);
        float[] positions = ShadowPaints.edgePositions;
        positions[1] = factor;
        positions[2] = factor + ((1 - factor) / 2);
        cornerPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), radius, ShadowPaints.edgeColors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Scales y by height over width, so the circular gradient of radius width/2 covers the
        // oval.
        canvas.scale(1, rectF.height() / rectF.width());

        if (!drawHorizontalEdges) {
            // The wedge is removed from the clip, so the gradient arc drawn next shows only
            // outside it.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, shadowPaints.fillPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }
    public ArcShadowOp(ShadowShape shadowShape) {
        shape = shadowShape;
    }
}
