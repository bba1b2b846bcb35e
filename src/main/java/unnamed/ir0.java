/*
 * Executor that passes tasks to the delegate executor c one at a time, keeping the rest in a deque
 * guarded by the lock object e.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class ir0 implements Executor {
    public static final String f = fa0.f("SerialExecutorImpl");
    public Runnable d;
    public final Executor c;
    public final ArrayDeque b;
    public final Object e;

    public ir0(Executor executor) {
        this.c = executor;
        this.b = new ArrayDeque();
        this.e = new Object();
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.e) {
            this.b.add(new w1(this, runnable, (byte) 10, false));
            // d is the task last handed to c; a new task is started at once only when d is null.
            if (this.d == null) {
                a();
            }
        }
    }

    public final void a() {
        Runnable next = (Runnable) this.b.poll();
        this.d = next;
        if (next != null) {
            try {
                this.c.execute(next);
            } catch (Throwable th) {
                // If the delegate refuses the task, d is cleared so a later execute can start the
                // next one, and the error is rethrown.
                fa0.d().c(f, "Delegate executor failed to execute", th);
                this.d = null;
                throw th;
            }
        }
    }
}
