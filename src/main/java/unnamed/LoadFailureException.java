/*
 * Exception for a failed load, carrying a message and its cause.
 */
package unnamed;

public final class LoadFailureException extends BaseException {

    public LoadFailureException(String message, Throwable e) {
        super(message, e);
    }
}
