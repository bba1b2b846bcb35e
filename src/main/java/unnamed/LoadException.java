/*
 * Exception type for load failures that passes its message and cause unchanged to QueryException.
 */
package unnamed;

public final class LoadException extends QueryException {
    public LoadException(String message, Throwable th) {
        super(message, th);
    }
}
