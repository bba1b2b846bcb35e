package unnamed;

import android.util.Log;

/**
 * Static helpers that throw the exception a failed precondition calls for, plus the transition
 * notification markers CANCEL and END.
 */
public final class PreconditionUtils {

    /** Marker passed to transition listeners when a transition is cancelled. */
    public static final Object CANCEL = new Object() {
        @Override
        public String toString() {
            return "CANCEL";
        }
    };

    /** Marker passed to transition listeners when a transition ends. */
    public static final Object END = new Object() {
        @Override
        public String toString() {
            return "END";
        }
    };

    private PreconditionUtils() {
    }

    /** Throws IllegalStateException with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws UnsupportedOperationException: the operation is not supported here. */
    public static void fail() {
        throw new UnsupportedOperationException();
    }

    /** Throws IllegalStateException with the message. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalStateException with prefix, value and suffix as the message. */
    public static void illegalState(Object value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }

    /** Same as illegalState(message). */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalStateException with the message followed by value. */
    public static void throwIllegalStateFor(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    /** Throws IllegalStateException with the message followed by the unexpected value. */
    public static void failWith(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    /** Throws IllegalStateException: the job has not completed yet. */
    public static void checkIncomplete(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalArgumentException with the message. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Same as illegalArgument. */
    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Same as illegalArgument. */
    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Same as illegalArgument. */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws RuntimeException with prefix followed by the class, caused by cause. */
    public static void failWithCause(String prefix, Class cls, Throwable cause) {
        throw new RuntimeException(prefix + cls, cause);
    }

    /** Logs the message as a warning; it does not throw. */
    public static void warn(String message) {
        Log.w("Pools", message);
    }
}
