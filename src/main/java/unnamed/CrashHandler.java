/*
 * Logs an uncaught exception through ErrorLogs, using the StateResetter's context. Then, in a
 * finally block, it passes the exception to the delegate handler, so that handler runs even if
 * logging throws.
 */
package unnamed;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  public final StateResetter handlers;

  public CrashHandler(StateResetter handlers) { this.handlers = handlers; }

  @Override
  public final void uncaughtException(Thread t, Throwable e) {
    t.getClass();
    e.getClass();
    StateResetter handlers = this.handlers;
    Thread.UncaughtExceptionHandler previousHandler = (Thread.UncaughtExceptionHandler)handlers.delegate;
    try {
      ErrorLogs.logException((ToolbarActivity)handlers.context, e, "Process is terminating with an uncaught exception.", 8);
    } finally {
      previousHandler.uncaughtException(t, e);
    }

  }
}
