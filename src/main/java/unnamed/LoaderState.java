package unnamed;

/**
 * The service handler of a screen that lists services: each connection reports back to it.
 */
public class LoaderState extends ServiceHandler {
    public LoaderState(ServiceHost target, BoundServiceConnection[] connections) {
        super(target, connections);
        for (BoundServiceConnection connection : connections) {
            connection.serviceHandler = this;
        }
    }
}
