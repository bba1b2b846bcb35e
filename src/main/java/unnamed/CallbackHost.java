package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A bound service's table of pending tasks: each task by its id, and each client's pending task ids;
 * the service also holds it as the lock for changes to these tables.
 */
public final class CallbackHost {
    /**
     * The service the tables belong to.
     */
    public final Object owner;
    /**
     * Pending tasks by id, in the order they were registered.
     */
    public final LinkedHashMap<Integer, TaskEntry> tasks = new LinkedHashMap<>();
    /**
     * For each client (its connection id), the ids of its pending tasks.
     */
    public final LinkedHashMap<Integer, List<Integer>> tasksByOwner = new LinkedHashMap<>();

    public CallbackHost(Object owner) {
        this.owner = owner;
    }
}
