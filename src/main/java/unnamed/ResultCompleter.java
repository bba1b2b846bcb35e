package unnamed;

/**
 * The state of a background operation, published to its observers when the operation completes.
 */
public final class ResultCompleter extends ResultPublisher {
    public final void complete(Object state) {
        post(state);
    }
}
