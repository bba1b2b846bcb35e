/*
 * Launches the worker block in a scope built from the task context with the given dispatcher.
 * Before launching, it wraps the context's job in a ViewTask and registers it as a listener on the
 * owner's future, using DirectExecutor. execute returns whatever the launch call returns.
 */
package unnamed;

public final class ScopedWorkerExecutor implements FutureResolver {
    public final TaskContext context;
    public final TaskDispatcher dispatcher;
    public final WorkerTask worker;

    public ScopedWorkerExecutor(TaskContext context, TaskDispatcher dispatcher, WorkerTask worker) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.worker = worker;
    }

    @Override
    public final Object execute(FutureOwner owner) {
        MultiRoleHelper key = MultiRoleHelper.JOB;
        TaskContext context = this.context;
        CancellableJob job = (CancellableJob) context.get(key);
        ViewTask task = new ViewTask(job, (byte) 14);
        CompletableTask future = owner.future;
        // A null future skips the listener registration, but the block is still launched.
        if (future != null) {
            future.addListener(task, DirectExecutor.INSTANCE);
        }
        TaskScope scope = AndroidUtils.wrapWithDefaultContext(context);
        CoroutineBlock block = new CoroutineBlock(worker, owner, null, (byte) 3);
        return ColorUtils3.launch(scope, null, this.dispatcher, block, 1);
    }
}
