package unnamed;

/**
 * Base of the project's unchecked exceptions that carry a message and a cause.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
