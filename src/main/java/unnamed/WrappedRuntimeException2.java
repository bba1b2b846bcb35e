/*
 * An unchecked exception that carries another throwable as its cause, so a checked failure can
 * pass where only unchecked exceptions are allowed.
 */
package unnamed;

public final class WrappedRuntimeException2 extends RuntimeException {
   public WrappedRuntimeException2(Throwable cause) {
      super(cause);
   }
}
