package unnamed;

/**
 * Spring force of a physics animation: pulls the value to finalPosition with the given stiffness
 * and damping ratio.
 */
public final class ShapeAppearanceModel2 {
    public static final float STIFFNESS_MEDIUM = 1500.0f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    /** Value the spring comes to rest at. */
    public double finalPosition;
    public double stiffness = STIFFNESS_MEDIUM;
    public double dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    /** Speed below which the animation may end. */
    public double valueThreshold;
    /** Distance to finalPosition below which the animation may end. */
    public double velocityThreshold;
    private final SpringState state = new SpringState();

    public ShapeAppearanceModel2(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /**
     * Sets the end thresholds from the smallest visible change of the animated value.
     */
    public void setValueThreshold(double minimumVisibleChange) {
        velocityThreshold = Math.abs(minimumVisibleChange);
        valueThreshold = velocityThreshold * 62.5;
    }

    /**
     * Returns position and velocity after deltaMillis, starting at position with velocity.
     */
    public SpringState advance(double position, double velocity, long deltaMillis) {
        double t = deltaMillis / 1000.0;
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        double x0 = position - finalPosition;
        double x;
        double v;
        if (zeta > 1.0) {
            // Over-damped: the sum of two decaying exponentials.
            double root = Math.sqrt(zeta * zeta - 1.0);
            double gammaPlus = -zeta * omega + omega * root;
            double gammaMinus = -zeta * omega - omega * root;
            double coeffA = x0 - (gammaMinus * x0 - velocity) / (gammaMinus - gammaPlus);
            double coeffB = (gammaMinus * x0 - velocity) / (gammaMinus - gammaPlus);
            x = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            v = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (zeta == 1.0) {
            // Critically damped.
            double coeffA = x0;
            double coeffB = velocity + omega * x0;
            x = (coeffA + coeffB * t) * Math.exp(-omega * t);
            v = (coeffA + coeffB * t) * Math.exp(-omega * t) * -omega + coeffB * Math.exp(-omega * t);
        } else {
            // Under-damped: a decaying oscillation.
            double dampedFreq = omega * Math.sqrt(1.0 - zeta * zeta);
            double cosCoeff = x0;
            double sinCoeff = (zeta * omega * x0 + velocity) / dampedFreq;
            double decay = Math.exp(-zeta * omega * t);
            x = decay * (cosCoeff * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            v = x * -omega * zeta + decay * (-dampedFreq * cosCoeff * Math.sin(dampedFreq * t)
                    + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        state.position = (float) (x + finalPosition);
        state.velocity = (float) v;
        return state;
    }
}
