/*
 * Runnable base for queued work. run registers the request in the shared host's task tables, calls
 * execute, then delivers the result or the thrown error under the new id. Subclasses implement
 * execute and may override getResult, which returns null by default. Ids come from lastId under a
 * lock on the host, so each registration gets a distinct id.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class QueuedTask implements Runnable {
    public final FileLocks queue;
    public final ResultCallback2 request;
    public final boolean background;

    public QueuedTask(FileLocks queue, ResultCallback2 request, boolean background) {
        super();
        this.queue = queue;
        this.request = request;
        this.background = background;
    }

    public Bundle getResult() {
        return null;
    }

    public abstract void execute();

    @Override
    public final void run() {
        if (this.background)
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        FileLocks fl = this.queue;
        int id;
        synchronized (fl.host) {
            ResultCallback2 request = this.request;
            // A request that is already done is neither registered nor executed; id 0 marks this.
            if (!request.done) {
                id = ++fl.lastId;
                CallbackHost h = fl.host;
                ((LinkedHashMap) h.tasks).put(id, new TaskEntry(id, request));
                // Ids are also grouped in a list per owner, and each list is created on first use.
                Integer k = (Integer) request.owner;
                if (k != null) {
                    LinkedHashMap byOwner = (LinkedHashMap) h.tasksByOwner;
                    List v = (List) byOwner.get(k);
                    if (v == null) {
                        v = new LinkedList<>();
                        byOwner.put(k, v);
                    }
                    v.add(Integer.valueOf(id));
                }
            } else {
                id = 0;
            }
        }
        if (id > 0) {
            // A thrown error is delivered with a null result, and return prevents a second
            // delivery below.
            try {
                execute();
            } catch (Throwable e) {
                fl.deliver(id, null, e);
                fl.onTaskFinished(true);
                return;
            }

            fl.deliver(id, getResult(), null);
        }
        // Runs on every normal path, including skipped requests.
        fl.onTaskFinished(true);
    }
}
