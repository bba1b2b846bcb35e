package unnamed;

/**
 * Told when a physics animation ends, with whether it was cancelled and its last value and velocity.
 */
public interface AnimationListener {
    void onAnimationEnd(PhysicsAnimation animation, boolean canceled, float value, float velocity);
}
