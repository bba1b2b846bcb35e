package unnamed;

/**
 * Thrown when the app lacks the permission to read or write a book's location.
 */
public final class NoPermissionException extends RuntimeException {
    public NoPermissionException(String message) {
        super(message);
    }
}
