package unnamed;

import android.os.Bundle;

import kpw.ebook.service.EBookService;

/**
 * Loads the given metadata properties of one book from the library; the result holds them under
 * "metadata", one bundle per property name (none when the lock is busy or the book is gone).
 */
public final class MetadataLoadTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final long bookId;
    public final String[] propNames;
    public Bundle result;

    public MetadataLoadTask(EBookService service, int driveId, long bookId, String[] propNames, ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.bookId = bookId;
        this.propNames = propNames;
    }

    @Override
    public final void execute() {
        Bundle metadata = null;
        if (LockUtil.tryLock(false)) {
            try {
                BookStore store = this.service.createBinder();
                if (store.hasBook(this.driveId, this.bookId)) {
                    metadata = store.loadMetadata(this.driveId, this.bookId, this.propNames);
                }
            } finally {
                LockUtil.unlock(false);
            }
        }
        this.result = new Bundle();
        this.result.putBundle("metadata", metadata);
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
