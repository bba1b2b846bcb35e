package unnamed;

/**
 * Holds the animator duration scale last reported by the system.
 */
public final class DurationScaleHolder {
    public float durationScale = 1.0f;
}
