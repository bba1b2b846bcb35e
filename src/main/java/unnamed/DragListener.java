package unnamed;

/**
 * Gesture callbacks of a held press: a long press at a point and the steps of a pinch.
 */
public interface DragListener extends PointListener, StepListener {
}
