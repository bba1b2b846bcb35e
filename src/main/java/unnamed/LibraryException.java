/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException.
 */
package unnamed;

public final class LibraryException extends RuntimeException
{
    public LibraryException() {
    }

    public LibraryException(final String message) {
        super(message);
    }

    public LibraryException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public LibraryException(final Throwable cause) {
        super(cause);
    }
}
