package unnamed;

/**
 * Thrown when the coroutine machinery itself fails while running a task.
 */
public final class CoroutinesFatalException extends Error {
    public CoroutinesFatalException(String message, Throwable cause) {
        super(message, cause);
    }
}
