/*
 * Wraps a Throwable as a failure whose text shows the cause's message.
 */
package unnamed;

public final class FailureResult extends DocumentStorageUtils {
  public final Throwable cause;

  public FailureResult(Throwable cause) {
    this.cause = cause;
  }

  @Override
  public final String toString() {
    return "FAILURE (" + cause.getMessage() + ")";
  }
}
