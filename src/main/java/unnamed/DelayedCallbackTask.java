/*
 * Delayed task that, when run, resumes its callback on the stored event loop. The delay goes to
 * the superclass in nanoseconds, and toString appends the callback.
 */
package unnamed;

public final class DelayedCallbackTask extends DelayedTask {
    public final EventLoop eventLoop;
    public final FutureCallback callback;

    public DelayedCallbackTask(EventLoop eventLoop, long nanoSec, FutureCallback callback) {
        super(nanoSec);
        this.eventLoop = eventLoop;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.resumeOn(this.eventLoop);
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append(this.callback).toString();
    }
}
