package kpw.ebook.service;

import unnamed.LockUtil;

/**
 * Marks the library store busy for a scan worker's read or delete: holds LockUtil's library lock
 * in shared mode, waiting for an exclusive holder to finish.
 */
public final class LibraryLock {
    private LibraryLock() {
    }

    /** Each call must be paired with clearBusyLock, in a finally. */
    public static void markBusyLock() {
        LockUtil.LIBRARY_LOCK.readLock().lock();
    }

    public static void clearBusyLock() {
        LockUtil.unlock(false);
    }
}
