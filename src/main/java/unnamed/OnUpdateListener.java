package unnamed;

/**
 * Told of each frame's value and velocity of a physics animation.
 */
public interface OnUpdateListener {
    void onAnimationUpdate(PhysicsAnimation animation, float value, float velocity);
}
