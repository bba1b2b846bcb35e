package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawable that fills its bounds with a shape (rounded or cut corners and edges) in its tint
 * colour; corner sizes can be animated through cornerSizes.
 */
public class AnimationTarget extends OffsetSource {
    public ShapeProvider shapeProvider;
    /** Corner sizes overriding the shape's (top left, top right, bottom right, bottom left), or null. */
    public float[] cornerSizes;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF boundsRect = new RectF();
    private ColorStateList tintList;
    private int alpha = 255;

    public AnimationTarget(ShapeProvider shapeProvider) {
        this.shapeProvider = shapeProvider;
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the shape drawn for the current state.
     */
    public ShapeAppearanceModel getShapeModel() {
        ShapeProvider provider = shapeProvider;
        return provider == null ? null : isStateful() ? provider.shapeForState(getState()) : provider.getModel();
    }

    public void setShapeModel(ShapeAppearanceModel model) {
        shapeProvider = model;
        invalidateSelf();
    }

    /**
     * Returns the bounds as floats (updated on each call).
     */
    public RectF getBoundsRect() {
        boundsRect.set(getBounds());
        return boundsRect;
    }

    @Override
    public void draw(Canvas canvas) {
        ShapeAppearanceModel model = getShapeModel();
        Rect bounds = getBounds();
        if (model == null || bounds.isEmpty()) {
            return;
        }
        int color = tintList != null ? tintList.getColorForState(getState(), tintList.getDefaultColor()) : 0;
        fillPaint.setColor(color);
        fillPaint.setAlpha(Color255.modulate(fillPaint.getAlpha(), alpha));
        path.rewind();
        ShapePathBuilder.getInstance().buildPath(model, cornerSizes, 1.0f, getBoundsRect(), null, path);
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        invalidateSelf();
    }

    @Override
    public void setTint(int tintColor) {
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public boolean isStateful() {
        return super.isStateful() || (tintList != null && tintList.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Scales a colour alpha by a drawable alpha (both 0 to 255).
     */
    static final class Color255 {
        private Color255() {
        }

        static int modulate(int colorAlpha, int drawableAlpha) {
            return colorAlpha * (drawableAlpha + (drawableAlpha >>> 7)) >>> 8;
        }
    }
}
