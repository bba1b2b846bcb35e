package unnamed;

/**
 * Receives a long press at the point where the press went down.
 */
public interface PointListener {
    void onLongPress(float x, float y, boolean enabled);
}
