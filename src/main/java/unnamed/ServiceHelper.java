package unnamed;

/**
 * The service handler of the book edit screen.
 */
public final class ServiceHelper extends LoaderState {
    public ServiceHelper(ServiceHost target, BoundServiceConnection[] connections) {
        super(target, connections);
    }
}
