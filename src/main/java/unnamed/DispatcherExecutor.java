/*
 * Adapts a Dispatcher to Executor: a command goes to the dispatcher when it reports that dispatch
 * is needed, and otherwise runs at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatcherExecutor implements Executor {
    public final Dispatcher dispatcher;

    public DispatcherExecutor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute(Runnable command) {
        final Dispatcher dispatcher = this.dispatcher;
        // EmptyContext.INSTANCE serves as the context for both the check and the dispatch.
        if (dispatcher.isDispatchNeeded(EmptyContext.INSTANCE)) {
            dispatcher.dispatch(EmptyContext.INSTANCE, command);
        }
        else {
            command.run();
        }
    }

    @Override
    public final String toString() {
        return dispatcher.toString();
    }
}
