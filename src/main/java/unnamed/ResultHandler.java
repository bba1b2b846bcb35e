package unnamed;

/**
 * Receives the result of a launched activity, as registered with HostActivity.registerForResult.
 */
public interface ResultHandler {
    void onResult(Object result);
}
