/*
 * Receives layout and move callbacks with x and y, then a finish call.
 */
package unnamed;

public interface PositionListener {
    void onLayout(float x, float y, boolean relative, boolean force);

    void onMove(float x, float y);

    void onFinish();
}
