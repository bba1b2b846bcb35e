package unnamed;

/**
 * Handle of a pending operation's registration.
 */
public interface OperationHandle {
}
