package unnamed;

/**
 * Base of the errors in building or running a library search query; its message is shown to the
 * user.
 */
public class QueryException extends RuntimeException {
    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
