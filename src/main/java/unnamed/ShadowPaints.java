/*
 * Sets up the paints and path for drawing a shadow: a fill paint with colour 0, a shadow paint in
 * the start colour, and corner and edge paints that share the same flags and fill style. The
 * start, middle and end colours are one base colour at alpha 68, 20 and 0.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {
    public static final int[] cornerColors = new int[3];
    public static final float[] cornerPositions = new float[] { 0.0f, 0.5f, 1.0f };
    public static final int[] edgeColors = new int[4];
    public static final float[] edgePositions;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Path path;
    public final Paint fillPaint;
    public final Paint shadowPaint;

    public final int endColor;
    public final int midColor;
    public final int startColor;

    static {
        edgePositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    }

    public ShadowPaints() {
        this.path = new Path();
        this.fillPaint = new Paint();
        this.shadowPaint = new Paint();

        startColor = ColorUtils.setAlphaComponent(-16777216, 68);
        midColor = ColorUtils.setAlphaComponent(-16777216, 20);
        endColor = ColorUtils.setAlphaComponent(-16777216, 0);

        this.shadowPaint.setColor(this.startColor);
        this.fillPaint.setColor(0);
        (this.cornerPaint = new Paint(4)).setStyle(Paint.Style.FILL);
        // Copying cornerPaint gives edgePaint the same flags and fill style without setting them a
        // second time.
        this.edgePaint = new Paint(this.cornerPaint);
    }
}
