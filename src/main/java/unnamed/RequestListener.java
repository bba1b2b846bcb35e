package unnamed;

/**
 * A service handler whose requests the screen's result callbacks are tied to; results that come
 * back after it was cancelled (unbound) are dropped by them.
 */
public class RequestListener extends LoaderState {
    public RequestListener(ServiceHost target, BoundServiceConnection[] connections) {
        super(target, connections);
    }
}
