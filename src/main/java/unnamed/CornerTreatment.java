package unnamed;

/**
 * How a shape's corner is drawn; this base draws a sharp corner (no path of its own).
 */
public class CornerTreatment {
    /**
     * Writes the corner into shapePath in corner-local coordinates, for a corner of the given
     * radius scaled by interpolation (0 none, 1 full).
     */
    public void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
    }
}
