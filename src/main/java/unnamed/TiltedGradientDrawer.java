/*
 * Draws a shadow strip along the segment from (originX, originY) to the line's point. The strip is
 * a rectangle as long as the segment and shadowOffset tall, filled with a three-color vertical
 * gradient and rotated onto the segment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class TiltedGradientDrawer extends PathOperation {
    public final LineToPathEffect line;
    public final float originX;
    public final float originY;
    public final Matrix renderMatrix = new Matrix();

    public TiltedGradientDrawer(LineToPathEffect line, float originX, float originY) {
        this.line = line;
        this.originX = originX;
        this.originY = originY;
    }

    public final float getAngle() {
        // atan of the slope gives an angle between -90 and 90 degrees; a vertical segment divides
        // by zero, which gives infinity and so ±90.
        return (float) Math.toDegrees(Math.atan((this.line.y - this.originY) / (this.line.x - this.originX)));
    }

    @Override // unnamed.PathOperation
    public final void draw(Matrix matrix, ShadowPaints p, int shadowOffset, Canvas canvas) {
        float hypotenuse = (float) Math.hypot(this.line.y - this.originY, this.line.x - this.originX);
        RectF rect = new RectF(0.0F, 0.0F, hypotenuse, 0.0F);
        this.renderMatrix.set(matrix);
        this.renderMatrix.preTranslate(this.originX, this.originY);
        this.renderMatrix.preRotate(getAngle());
        p.getClass();
        // The strip starts zero tall, grows by shadowOffset and is shifted up by the same amount.
        // For example, an offset of 4 and a length of 10 give the rectangle (0,-4,10,0).
        rect.bottom += shadowOffset;
        rect.offset(0.0F, -shadowOffset);
        int[] colors = ShadowPaints.cornerColors;
        // The colors are written into the shared static cornerColors array on every draw, so each
        // draw uses the current paint colors.
        colors[0] = p.startColor;
        colors[1] = p.midColor;
        colors[2] = p.endColor;
        Paint paint = p.edgePaint;
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, ShadowPaints.cornerPositions, Shader.TileMode.CLAMP));
        canvas.save();
        // save and restore keep the rotation out of the caller's canvas.
        canvas.concat(this.renderMatrix);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }
}
