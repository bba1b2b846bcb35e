/*
 * Queued task that has the BookStore update the metadata of one property for one book. It then
 * broadcasts LIBRARY_UPDATED with the returned metadata and keeps a success flag in result for
 * getResult.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class UpdateMetadataTask extends QueuedTask {

    public Bundle result;
    public final EBookService service;
    public final int userId;
    public final String propName;
    public final int flags;
    public final long bookId;

    public UpdateMetadataTask(EBookService service, int userId, Bundle dxArgs, String resource, int flags, NoOpErrorCallback remoteProgressCallback) {
        super(service, remoteProgressCallback, false);
        dxArgs.getClass();
        this.service = service;
        this.userId = userId;
        this.propName = resource;
        this.flags = flags;
        // Only the id entry of the arguments is kept; a null Bundle fails at once through
        // getClass.
        this.bookId = dxArgs.getLong("id");
    }

    @Override
    public final void execute() {
        ReentrantLock db = FileLocks.LOCK;
        EBookService svc = this.service;
        boolean success = false;
        // When tryLock does not succeed, the store is not touched and result reports success
        // false.
        boolean flushed = LockUtil.tryLock(false);
        long bookId = this.bookId;
        Bundle metadata = null;
        if (flushed) {
            try {
                BookStore store = svc.createBinder();
                // A book the store does not have leaves metadata null, which also ends in success
                // false.
                if (store.hasBook(this.userId, bookId)) {
                    int uid = this.userId;
                    long id = this.bookId;
                    String propName = this.propName;
                    metadata = store.updateMetadata(uid, this.flags, id, propName);
                }
            } finally {
                // Unlock runs only after a successful tryLock, even if the store call throws.
                LockUtil.unlock(false);
            }
        }
        if (metadata != null) {
            success = metadata.getBoolean("success");
            Bundle containerMetadata = metadata.getBundle("metadata");
            if (containerMetadata != null) {
                Bundle originalMetadata = new Bundle();
                originalMetadata.putParcelableArray("updatedMetadata", new Bundle[]{containerMetadata});
                originalMetadata.putLong("bookId", bookId);
                // The event carries the book id alongside the single updated metadata Bundle.
                ObserverRegistry2.notifyObservers(ObserverRegistry2.INSTANCE, "kpw.ebook.event.LIBRARY_UPDATED", originalMetadata, 4);
            }
        }
        // result is rebuilt on each execute; getResult returns null before the first run.
        this.result = new Bundle();
        this.result.putBoolean("success", success);
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
