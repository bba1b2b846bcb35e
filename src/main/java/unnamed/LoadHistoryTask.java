package unnamed;

import android.os.Bundle;

import java.io.File;

import kpw.ebook.service.EBookService;

/**
 * Service task with two roles. Renaming one of a drive's book lists (saved searches): the result
 * holds the list as stored under "query", or is null when no list has the old name or the rename
 * failed. Preparing the reader's work area for an opened book: the result holds under
 * "workAreaDir" the emptied directory that the book's files are then copied into.
 */
public final class LoadHistoryTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final String oldName;
    public final String newName;
    public final Bundle bookInfo;
    public final Bundle displayPrefs;
    // 0 renames a book list, 1 prepares the reader's work area
    public final byte role;
    public Bundle result;

    public LoadHistoryTask(EBookService service, int driveId, String oldName, String newName, BookListsResultCallback callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.oldName = oldName;
        this.newName = newName;
        this.bookInfo = null;
        this.displayPrefs = null;
        this.role = 0;
    }

    /**
     * Reader role: bookInfo is the opened book's info (its "id" names the work area);
     * displayPrefs are the reader's display preferences, carried with the request.
     */
    public LoadHistoryTask(EBookService service, int driveId, Bundle bookInfo, Bundle displayPrefs, ResultCallback2 callback) {
        super(service, callback, false);
        bookInfo.getClass();
        this.service = service;
        this.driveId = driveId;
        this.oldName = null;
        this.newName = null;
        this.bookInfo = bookInfo;
        this.displayPrefs = displayPrefs;
        this.role = 1;
    }

    @Override
    public final void execute() {
        if (this.role == 1) {
            // A book with no chapters (one read from a .json) has nothing to lay out: the null
            // result tells the reader that the book can't be loaded.
            android.os.Parcelable[] chapters = BundleUtils.getParcelableArray(this.bookInfo, "chapters");
            if (chapters == null || chapters.length == 0)
                return;
            // Files of an earlier opening may be out of date, so the work area starts empty; the
            // pages copy what they need into it.
            File workArea = new File(this.service.getCacheDir(), "book/" + this.driveId + "_" + this.bookInfo.getLong("id"));
            AndroidUtils.deletePath(this.service, workArea.getPath());
            if (workArea.mkdirs() || workArea.isDirectory()) {
                this.result = new Bundle();
                this.result.putString("workAreaDir", workArea.getPath());
            }
            return;
        }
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
