package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A cancellable piece of work in a coroutine context.
 */
public interface Job extends ContextElement {
    boolean isActive();

    /**
     * Returns the exception the job was cancelled with, or a new one naming it.
     */
    CancellationException getCancellationException();
}
