package unnamed;

import java.util.concurrent.Executor;

/**
 * An {@code Executor} that runs each task in the thread that invokes {@link
 * Executor#execute(Runnable)}.
 */
public enum DirectExecutor implements Executor {
  INSTANCE;

  @Override
  public void execute(Runnable command) {
    // A null task throws NullPointerException here rather than inside run.
    command.getClass();
    command.run();
  }

  @Override
  public String toString() {
    return "DirectExecutor";
  }
}
