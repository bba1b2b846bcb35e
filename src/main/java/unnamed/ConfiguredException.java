/*
 * Wraps a throwable as an unchecked exception together with the ErrorSource it came from; getCause
 * returns that same stored throwable.
 */
package unnamed;

public final class ConfiguredException extends RuntimeException {
    public final ErrorSource origin;

    public final Throwable cause;

    public ConfiguredException(ErrorSource stackTraceElement, Throwable throwable) {
        super(throwable);
        this.origin = stackTraceElement;
        this.cause = throwable;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
