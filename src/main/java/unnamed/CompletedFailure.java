package unnamed;

/**
 * Failed state a DispatchedContinuation stores before dispatching the resume.
 */
public final class CompletedFailure extends CompletedExceptionally {
    public CompletedFailure(Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
