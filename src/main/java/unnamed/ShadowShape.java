package unnamed;

/**
 * An arc of a shape path: the oval it lies on, and its start and sweep angles in degrees.
 */
public final class ShadowShape {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public float startAngle;
    public float sweepAngle;

    public ShadowShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
