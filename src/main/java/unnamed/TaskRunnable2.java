/*
 * Timed task that delegates run to a wrapped runnable and describes itself by that runnable's
 * class name, identity hash, timestamp and mode.
 */
package unnamed;

public final class TaskRunnable2 extends TimedTask {
    public final Runnable task;

    public TaskRunnable2(Runnable task, long timestamp, boolean blocking) {
        super(timestamp, blocking);
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        // The mode label comes from the inherited repeating flag: "Blocking" when it is true and
        // "Non-blocking" otherwise.
        return sb.append(task.getClass().getSimpleName())
                .append('@')
                .append(BundleUtils.identityHash(this.task))
                .append(", ")
                .append(timestamp)
                .append(", ")
                .append(repeating ? "Blocking" : "Non-blocking")
                .append(']')
                .toString();
    }
}
