package unnamed;

/**
 * Final state of a blocking task that failed with cause.
 */
public class FailedResult extends CompletedExceptionally {
    public FailedResult(Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
