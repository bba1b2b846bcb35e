/*
 * A CancellationException that records the job it cancelled and, optionally, a cause; two compare
 * equal only when message, cause and the very same job object match.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation of a job, naming the job it cancelled.
 */
public final class JobCancellationException extends CancellationException {
    public final transient Object job;

    public JobCancellationException(String message, Throwable cause, Object job) {
        super(message);
        this.job = job;
        // CancellationException has only a message constructor, so the cause is attached
        // afterwards; a null cause leaves it unset.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "; job=" + job;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JobCancellationException)) {
            return false;
        }
        JobCancellationException that = (JobCancellationException) other;
        return java.util.Objects.equals(that.getMessage(), getMessage()) && that.job == job
                && java.util.Objects.equals(that.getCause(), getCause());
    }

    @Override
    public int hashCode() {
        String message = getMessage();
        // Uses the job's identity hash because equals compares jobs with ==, so equal exceptions
        // always hash alike.
        return (message == null ? 0 : message.hashCode()) * 31 + System.identityHashCode(job);
    }
}
