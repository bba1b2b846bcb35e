package unnamed;

/**
 * Position and velocity of a spring after a time step.
 */
public final class SpringState {
    public float position;
    public float velocity;
}
