package unnamed;

/**
 * Search query error about a term's property (the library has no such property).
 */
public class SearchPropertyException extends QueryException {
    public SearchPropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
