/*
 * Execution listener that, after each reported execution, builds a TaskRunnable from the
 * WorkDatabase, schedulers and processor for that DataStore and runs it on the given executor.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkStarter implements ExecutionListener {

    public final Executor executor;
    public final WorkDatabase database;
    public final List schedulers;
    public final StateHolder processor;

    public WorkStarter(Executor executor, WorkDatabase database, List schedulers, StateHolder processor) {
        super();
        this.executor = executor;
        this.database = database;
        this.schedulers = schedulers;
        this.processor = processor;
    }

    @Override
    public final void onExecuted(DataStore dataStore, boolean needsReschedule) {
        TaskRunnable runnable = new TaskRunnable(this.database, dataStore, this.schedulers, this.processor, (byte) 3);
        // The runnable goes to the executor rather than running in the thread that reported the
        // execution.
        this.executor.execute(runnable);
    }
}
