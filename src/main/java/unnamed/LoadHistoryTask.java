package unnamed;

import android.os.Bundle;

import kpw.ebook.service.EBookService;

/**
 * Service task that renames one of a drive's book lists (saved searches); the result holds the
 * list as stored under "query", or is null when no list has the old name or the rename failed.
 */
public final class LoadHistoryTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final String oldName;
    public final String newName;
    public Bundle result;

    public LoadHistoryTask(EBookService service, int driveId, String oldName, String newName, BookListsResultCallback callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public final void execute() {
        // With the lock busy nothing is renamed, and the null result is reported as a failed
        // rename.
        if (LockUtil.acquire(false)) {
            try {
                BookStore store = this.service.createBinder();
                Bundle query = store.loadSavedSearches(this.driveId).get(this.oldName);
                if (query != null) {
                    Bundle renamed = store.renameQuery(this.driveId, query.getLong("id"), this.oldName, this.newName);
                    if (renamed != null) {
                        this.result = new Bundle();
                        this.result.putBundle("query", renamed);
                    }
                }
            } finally {
                LockUtil.release(false);
            }
        }
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
