/*
 * Queued service task that runs one book-store operation under the file lock and stores a result
 * Bundle that getResult returns. Mode 0 updates the reader config and mode 1 the library config.
 * Mode 2 applies changes and reports success. Any other mode saves a query and renames it when its
 * name changed. The general constructor takes the mode from its caller, while the two typed
 * constructors fix it to 3 or 2.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class ServiceTask2 extends QueuedTask {


    public final Bundle args;
    public final byte mode;
    public final EBookService service;
    public final int profileId;
    public Bundle result;

    public ServiceTask2(EBookService service, int profileId, Bundle args, ResultCallback2 callback, byte mode) {
        super(service, callback, false);
        this.mode = mode;
        this.service = service;
        this.profileId = profileId;
        this.args = args;
    }

    public ServiceTask2(EBookService service, int profileId, Bundle args, SaveResultCallback callback) {
        super(service, callback, false);
        // Calling getClass rejects null arguments at construction time rather than when the task
        // runs.
        args.getClass();
        this.mode = 3;
        this.service = service;
        this.profileId = profileId;
        this.args = args;
    }

    public ServiceTask2(EBookService service, int profileId, Bundle args, NoOpErrorCallback callback) {
        super(service, callback, false);
        args.getClass();
        this.mode = 2;
        this.service = service;
        this.profileId = profileId;
        this.args = args;
    }

    @Override
    public final void execute() {
        int profileId;
        Bundle bundle = null;
        Object sigObject = null;
        Bundle args;
        byte mode = this.mode;
        String oldName = null;
        profileId = this.profileId;
        EBookService service = this.service;
        args = this.args;
        ReentrantLock locksLock;
        switch (mode) {
            case 0:
                locksLock = FileLocks.lock;
                // If the lock is not acquired, the store is not called and "readerConfig" is
                // stored as null.
                if (LockUtil.tryAcquire(false)) {
                    try {
                        sigObject = service.createBinder().updateReaderConfig(args, profileId, true);
                        bundle = (Bundle) sigObject;
                    } finally {
                        // Releasing in finally frees the lock even when the store call throws.
                        LockUtil.release(false);
                    }

                }
                result = new Bundle();
                result.putBundle("readerConfig", bundle);
                break;
            case 1:
                locksLock = FileLocks.lock;
                // If the lock is not acquired, "libConfig" is stored as null.
                if (LockUtil.tryAcquire(false)) {
                    try {
                        sigObject = service.createBinder().updateLibraryConfig(args, profileId, true);
                        bundle = (Bundle) sigObject;
                    } finally {
                        LockUtil.release(false);
                    }

                }
                result = new Bundle();
                result.putBundle("libConfig", bundle);
                break;
            case 2:

                locksLock = FileLocks.lock;
                if (LockUtil.tryAcquire(false)) {
                    try {
                        sigObject = service.createBinder().applyChanges(profileId, args);
                    } finally {
                        LockUtil.release(false);
                    }

                }
                result = new Bundle();
                // Success is true only when applyChanges returned a value equal to true; a skipped
                // call (lock not acquired) leaves sigObject null and gives false.
                result.putBoolean("success", DocumentStorageUtils.objectsEqual(sigObject, true));
                break;
            default:

                BookStore bookStore = service.createBinder();
                locksLock = FileLocks.lock;
                if (LockUtil.tryAcquire(false)) {
                    try {
                        long id = args.getLong("id");
                        String newName = null;
                        // Only an existing query (id above zero) supplies a requested name, so new
                        // queries are never renamed.
                        if (id > 0) {
                            newName = args.getString("name");
                        }

                        // The query is saved first, and the saved name is then compared with the
                        // requested one.
                        Bundle query = bookStore.saveQuery(args, profileId, true);

                        if (query != null)
                            oldName = query.getString("name");
                        // For example, id 5 with requested name "B" and saved name "A" calls
                        // renameQuery(profile, 5, "A", "B"). If that returns a bundle, it becomes
                        // the result and "A" is reported as oldName; otherwise the saved query is
                        // used and oldName is cleared.
                        if (oldName != null && newName != null && !newName.equals(oldName)
                                && (bundle = bookStore.renameQuery(this.profileId, id, oldName, newName)) != null) {
                            sigObject = bundle;
                        } else {
                            oldName = null;
                            bundle = query;
                            sigObject = bundle;
                        }

                    } finally {
                        LockUtil.release(false);
                    }

                }
                // When the lock is not acquired or the save returns null, no result Bundle is
                // created in this mode.
                if (sigObject != null) {
                    result = new Bundle();
                    result.putBundle("query", bundle);
                    if (oldName != null) {
                        result.putString("oldName", oldName);
                    }
                }
        }
    }

    @Override
    public final Bundle getResult() {
        // Every mode returns the same result field filled by execute, which may still be null if
        // execute has not run.
        byte mode = this.mode;
        Bundle result;
        switch (mode) {
            case 0:
                result = this.result;
                break;
            case 1:
                result = this.result;
                break;
            case 2:
                result = this.result;
                break;
            default:
                result = this.result;
                break;
        }

        return result;
    }

}
