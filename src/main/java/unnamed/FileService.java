package unnamed;

import android.app.Service;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Common supertype of the app's services (through FileLocks), holding the lock field the service
 * tasks read before they take LockUtil's library lock.
 */
public abstract class FileService extends Service {
    /**
     * One lock under three names (lock, LOCK, taskLock).
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static final ReentrantLock LOCK = lock;
    public static final ReentrantLock taskLock = lock;
}
