/*
 * Bundles an Executor with a private lock object, a list of Runnables and a scheduled flag, which
 * start out empty and false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public final Executor executor;
    public final Object lock;
    public final ArrayList<Runnable> tasks;
    public boolean scheduled;

    public TaskQueue(Executor executor, QueueOptions options) {
        this.executor = executor;
        this.lock = new Object();
        this.tasks = new ArrayList<Runnable>();
    }
}
