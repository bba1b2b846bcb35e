/*
 * Holds a failure cause as a value. Two instances are equal when their causes are equal, including
 * when both are null.
 */
package unnamed;

import java.io.Serializable;

/**
 * A failed result passed to resumeWith: carries the cause.
 */
public final class FailureResult2 implements Serializable {
    public final Throwable cause;

    public FailureResult2(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FailureResult2 && java.util.Objects.equals(cause, ((FailureResult2) other).cause);
    }

    @Override
    public int hashCode() {
        // A null cause hashes to 0, which keeps this consistent with equals.
        return cause == null ? 0 : cause.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + cause + ')';
    }
}
