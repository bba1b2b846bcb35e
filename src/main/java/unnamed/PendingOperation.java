package unnamed;

/**
 * An operation waiting to be finished with its result.
 */
public interface PendingOperation {
    void finish(Object result);
}
