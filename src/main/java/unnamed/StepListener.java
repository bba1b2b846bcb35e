package unnamed;

/**
 * Receives the steps of a two-finger pinch: positive when the fingers spread, negative when they
 * close.
 */
public interface StepListener {
    void onStep(int step, boolean enabled);
}
