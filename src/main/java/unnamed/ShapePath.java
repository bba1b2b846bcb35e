/*
 * Records a path as drawable line segments plus a parallel list of shadow operations, tracking the
 * current point and heading in degrees. drawTo replays only the segments onto an android Path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePath
{
	public final ArrayList arcs;
	public final ArrayList segments;
	public float startY;
	public float currentX;
	public float currentY;
	public float currentAngle;
	public float endAngle;

	public ShapePath()
	{
		// Both lists must exist before reset clears them.
		this.segments = new ArrayList();
		this.arcs = new ArrayList();
		this.reset(0.0F, 270.0F, 0.0F);
	}

	public final void rotateTo(float desiredAngle)
	{
		if (this.currentAngle != desiredAngle)
		{
			// Heading 270 turning to 0 gives (0 - 270 + 360) % 360 = 90 and adds an arc. Turning
			// from 0 to 270 gives 270, which is over 180, so nothing is added and the heading
			// stays.
			float sweep = (desiredAngle - this.currentAngle + 360.0F) % 360.0F;
			if (!(sweep > 180.0F))
			{
				float y = this.currentY;
				float x = this.currentX;
				ShadowShape shape = new ShadowShape(x, y, x, y);
				shape.startAngle = this.currentAngle;
				shape.sweepAngle = sweep;
				ArcShadowOp op = new ArcShadowOp(shape);
				this.arcs.add(op);
				this.currentAngle = desiredAngle;
			}
		}

	}

	public final void lineTo(float x, float y)
	{
		LineToPathEffect segment = new LineToPathEffect();
		segment.x = x;
		segment.y = y;
		this.segments.add(segment);
		// Uses the old current point, which is why the position changes only last.
		TiltedGradientDrawer arc = new TiltedGradientDrawer(segment, this.currentX, this.currentY);
		float desiredAngle = arc.getAngle() + 270.0F;
		float endAngle = arc.getAngle() + 270.0F;
		this.rotateTo(desiredAngle);
		this.arcs.add(arc);
		this.currentAngle = endAngle;
		this.currentX = x;
		this.currentY = y;
	}

	public final void drawTo(Matrix matrix, Path path)
	{
		int i = 0;
		for (int len = this.segments.size(); i < len; ++i)
		{
			((PathModifier)this.segments.get(i)).transform(matrix, path);
		}

	}

	public final void reset(float y, float startAngle, float sweepAngle)
	{
		this.startY = y;
		this.currentX = 0.0F;
		this.currentY = y;
		this.currentAngle = startAngle;
		this.endAngle = (startAngle + sweepAngle) % 360.0F;
		this.segments.clear();
		this.arcs.clear();
	}
}
