package unnamed;

/**
 * Rounded corner: a quarter circle of the corner's radius, drawn as short line segments.
 */
public final class RoundCornerStyle extends CornerTreatment {
    private static final int SEGMENTS = 8;

    @Override
    public void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
        float r = radius * interpolation;
        // Starts on the left side at (0, r) heading up, and ends on the top side at (r, 0).
        shapePath.reset(r, 180.0f, 90.0f);
        for (int i = 1; i <= SEGMENTS; i++) {
            double angle = Math.toRadians(180.0 + 90.0 * i / SEGMENTS);
            shapePath.lineTo((float) (r + r * Math.cos(angle)), (float) (r + r * Math.sin(angle)));
        }
    }
}
