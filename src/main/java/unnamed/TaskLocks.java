package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The fair lock shared by the book loading tasks.
 */
public final class TaskLocks {
    public static final ReentrantLock lock = new ReentrantLock(true);

    private TaskLocks() {
    }
}
