package unnamed;

/**
 * Search query error about a term's value (it does not fit its property's data).
 */
public class SearchDataException extends QueryException {
    public SearchDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
