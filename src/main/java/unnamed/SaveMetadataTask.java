package unnamed;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook.service.EBookService;

/**
 * Saves the metadata edited for one or more books into the library and into each book's own
 * package document (BookStore.writeBookOpf): flag 1 saves the field bundles, flag 2 the cover (a
 * null path clears it). Progress goes to the callback after each
 * book; the result reports whether every book was saved.
 */
public final class SaveMetadataTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final long[] bookIds;
    public final int saveFlags;
    public final Bundle[] bundles;
    public final Bundle updateOptions;
    public final String coverPath;
    public Bundle result;

    public SaveMetadataTask(EBookService service, int driveId, long[] bookIds, int saveFlags, Bundle[] bundles,
                            Bundle updateOptions, String coverPath, ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.bookIds = bookIds;
        this.saveFlags = saveFlags;
        this.bundles = bundles;
        this.updateOptions = updateOptions;
        this.coverPath = coverPath;
    }

    @Override
    public final void execute() {
        long[] ids = this.bookIds != null ? this.bookIds : new long[0];
        int total = ids.length;
        boolean success = true;
        for (int i = 0; i < total; i++) {
            long bookId = ids[i];
            Bundle saved = null;
            // A book is skipped, and the save counts as failed, when the library lock is busy or
            // the book is gone.
            if (LockUtil.tryLock(false)) {
                try {
                    BookStore store = this.service.createBinder();
                    if (store.hasBook(this.driveId, bookId)) {
                        saved = store.saveMetadata(this.driveId, bookId, this.saveFlags, this.bundles,
                                this.updateOptions, this.coverPath);
                        // The saved values go into the book's own package document as well; a
                        // read-only book file ends the task with BookPathException.
                        if (saved != null && saved.getBoolean("success")
                                && !store.writeBookOpf(this.driveId, bookId)) {
                            saved.putBoolean("success", false);
                        }
                    }
                } finally {
                    LockUtil.unlock(false);
                }
            }
            if (saved == null || !saved.getBoolean("success")) {
                success = false;
            }
            Bundle metadata = saved != null ? saved.getBundle("metadata") : null;
            if (metadata != null) {
                Bundle event = new Bundle();
                // One entry per saved property, as the library applies them by "name".
                Bundle[] updated = new Bundle[metadata.size()];
                int n = 0;
                for (String name : metadata.keySet())
                    updated[n++] = metadata.getBundle(name);
                event.putParcelableArray("updatedMetadata", updated);
                event.putLong("bookId", bookId);
                ObserverRegistry2.notifyObservers(ObserverRegistry2.INSTANCE, "kpw.ebook.event.LIBRARY_UPDATED", event, 4);
            }
            ResultCallback2 callback = this.request;
            if (!callback.done) {
                Bundle progress = new Bundle();
                progress.putInt("currentNum", i + 1);
                progress.putInt("totalNum", total);
                Runnable r = new TaskEventRunnable(callback, progress, (byte) 7);
                Handler h = callback.handler instanceof Handler ? (Handler) callback.handler : TextCleaner.mainHandler;
                h.post(r);
            }
        }
        this.result = new Bundle();
        this.result.putBoolean("success", success);
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
