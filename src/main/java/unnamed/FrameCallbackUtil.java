package unnamed;

/**
 * Holds the animation handler whose frame the frame task runs.
 */
public final class FrameCallbackUtil {
    public final AnimationFrameHandler handler;

    public FrameCallbackUtil(AnimationFrameHandler handler) {
        this.handler = handler;
    }
}
