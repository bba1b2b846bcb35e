package unnamed;

/**
 * Cut corner: a straight chamfer across the corner, from the left side to the top side.
 */
public final class CutCornerStyle extends CornerTreatment {
    @Override
    public void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
        float r = radius * interpolation;
        // Starts on the left side at (0, r) and ends on the top side at (r, 0).
        shapePath.reset(r, 180.0f, 90.0f);
        shapePath.lineTo(r, 0.0f);
    }
}
