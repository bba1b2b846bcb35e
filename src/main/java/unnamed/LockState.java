package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the lock that serialises preparing and deleting books in the library database.
 */
public final class LockState {
    public static final ReentrantLock lock = new ReentrantLock();

    private LockState() {
    }
}
