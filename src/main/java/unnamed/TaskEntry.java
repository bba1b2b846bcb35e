package unnamed;

/**
 * A running task's record in the service's task table: its id and its callback.
 */
public final class TaskEntry {
    public final int id;
    public final ResultCallback2 request;

    public TaskEntry(int id, ResultCallback2 request) {
        this.id = id;
        this.request = request;
    }
}
