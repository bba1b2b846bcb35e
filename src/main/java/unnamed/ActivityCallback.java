package unnamed;

/**
 * A handler of the result of an activity started for a result.
 */
public interface ActivityCallback {
    void onResult(Object result);
}
