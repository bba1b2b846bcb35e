package unnamed;

/**
 * Listener for the result of a QueryFilterEntry query.
 */
public interface OnQueryResultListener {
}
