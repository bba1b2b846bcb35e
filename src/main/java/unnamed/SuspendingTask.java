package unnamed;

/**
 * Owner of a suspend function whose continuation re-enters it on resume.
 */
public abstract class SuspendingTask {
    /**
     * Runs the suspend body with continuation; returns its result or the suspended marker.
     */
    public abstract Object execute(Object argument, Completion continuation);

    public Object invoke(Object argument, Completion continuation) {
        return execute(argument, continuation);
    }

    public static Object execute(SuspendingTask owner, Completion continuation) {
        return owner.execute(null, continuation);
    }
}
