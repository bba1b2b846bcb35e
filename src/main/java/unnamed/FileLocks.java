package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the bound app services: runs submitted QueuedTasks off the main thread and delivers their
 * results (onUpdate) or errors (onError) to the tasks' callbacks on the callbacks' handlers (the main
 * thread by default).
 */
public abstract class FileLocks extends FileService {
    /**
     * Pending tasks by id (tasks) and the ids of each owner's pending tasks (tasksByOwner); also the
     * lock QueuedTask and deliver hold while they change them.
     */
    public final CallbackHost host = new CallbackHost(this);
    /**
     * Last task id handed out; ids start at 1.
     */
    public int lastId;
    /**
     * Number of client connections seen; each new connection takes the next value as its id.
     */
    public int connectionCount;
    /**
     * Tasks submitted and not yet finished.
     */
    public int pendingCount;
    /**
     * execute and submit run tasks side by side; enqueue runs them one after another in order.
     */
    public final ExecutorService pool = Executors.newCachedThreadPool();
    public final ExecutorService serialQueue = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        pool.shutdown();
        serialQueue.shutdown();
        super.onDestroy();
    }

    /**
     * Runs the task on the service's thread pool.
     */
    public final void execute(QueuedTask task) {
        taskStarted();
        pool.execute(task);
    }

    /**
     * Same as execute: the task runs on the thread pool.
     */
    public final void submit(QueuedTask task) {
        execute(task);
    }

    /**
     * Runs the task on the serial queue, after every task enqueued before it.
     */
    public final void enqueue(QueuedTask task) {
        taskStarted();
        serialQueue.execute(task);
    }

    private void taskStarted() {
        synchronized (host) {
            pendingCount++;
        }
    }

    /**
     * Called once by every task when it ends, whether it ran, failed or was skipped. When stopIfIdle
     * is set and no task is left, a started service stops itself (a bound one stays while bound).
     */
    public final void onTaskFinished(boolean stopIfIdle) {
        boolean idle;
        synchronized (host) {
            if (pendingCount > 0)
                pendingCount--;
            idle = pendingCount == 0;
        }
        if (idle && stopIfIdle)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean stillIdle;
                    synchronized (host) {
                        stillIdle = pendingCount == 0;
                    }
                    if (stillIdle)
                        stopSelf();
                }
            });
    }

    /**
     * Removes task id from the tables and hands its result (or error) to its callback, on the
     * callback's handler or else on the main thread. A callback marked done gets nothing.
     */
    public final void deliver(int id, final Bundle result, final Throwable error) {
        final ResultCallback2 request;
        synchronized (host) {
            TaskEntry entry = (TaskEntry) ((LinkedHashMap) host.tasks).remove(Integer.valueOf(id));
            if (entry == null)
                return;
            request = entry.request;
            Integer owner = (Integer) request.owner;
            if (owner != null) {
                LinkedHashMap byOwner = (LinkedHashMap) host.tasksByOwner;
                List ids = (List) byOwner.get(owner);
                if (ids != null) {
                    ids.remove(Integer.valueOf(id));
                    if (ids.isEmpty())
                        byOwner.remove(owner);
                }
            }
        }
        if (request.done)
            return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (request.done)
                    return;
                // onUpdate takes a task's final result; onResult is left to progress reports.
                if (error != null)
                    request.onError(error);
                else
                    request.onUpdate(result);
            }
        };
        Handler h = request.handler instanceof Handler ? (Handler) request.handler : mainHandler;
        h.post(r);
    }
}
