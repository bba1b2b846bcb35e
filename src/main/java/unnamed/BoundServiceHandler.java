package unnamed;

/**
 * The service handler of the app extensions screen.
 */
public final class BoundServiceHandler extends RequestListener {
    public BoundServiceHandler(ServiceHost target, BoundServiceConnection[] connections) {
        super(target, connections);
    }
}
