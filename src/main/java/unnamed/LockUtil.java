package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Static helpers: the library lock (shared for reads, exclusive for changes) taken around book
 * store work, opening a book archive, creating a view model by its no-argument constructor,
 * and a few checks.
 */
public final class LockUtil {

    /** The library lock: shared holders may read the store together, an exclusive holder alone. */
    public static final ReentrantReadWriteLock LIBRARY_LOCK = new ReentrantReadWriteLock();

    private LockUtil() {
    }

    /**
     * Takes the library lock without waiting, exclusively when exclusive is set; returns whether
     * it was taken. Each successful call must be paired with unlock(exclusive).
     */
    public static boolean tryLock(boolean exclusive) {
        return exclusive ? LIBRARY_LOCK.writeLock().tryLock() : LIBRARY_LOCK.readLock().tryLock();
    }

    /** Releases the library lock taken with the same exclusive flag. */
    public static void unlock(boolean exclusive) {
        if (exclusive) {
            LIBRARY_LOCK.writeLock().unlock();
        } else {
            LIBRARY_LOCK.readLock().unlock();
        }
    }

    /** Same as tryLock. */
    public static boolean acquire(boolean exclusive) {
        return tryLock(exclusive);
    }

    /** Same as tryLock. */
    public static boolean tryAcquire(boolean exclusive) {
        return tryLock(exclusive);
    }

    /** Same as unlock. */
    public static void release(boolean exclusive) {
        unlock(exclusive);
    }

    /**
     * Opens the book archive at path (a file path, or a document URI read through a channel of
     * its file descriptor); when it can't be opened the result is a source with no entries that
     * keeps the error.
     */
    public static EpubSource openSource(Context context, String path) {
        try {
            if (!DocumentStorageUtils.isLegacyPath(context, path))
                return new ZipArchiveSource(context, path);
            return new ZipDocumentProvider(context, path);
        } catch (Throwable t) {
            return new EpubSourceError(path, t);
        }
    }

    /** Returns radix when it is a valid number base (2 to 36); otherwise throws IllegalArgumentException. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range "
                    + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** The parcelable under key, or null. */
    public static <T extends Parcelable> T getParcelableCompat(Bundle bundle, String key) {
        return (T) bundle.getParcelable(key);
    }
}
