/*
 * Wraps any Throwable as its cause in an unchecked RuntimeException.
 */
package unnamed;

public final class UncheckedWrapperException extends RuntimeException {
    public UncheckedWrapperException(Throwable cause) {
        super(cause);
    }
}
