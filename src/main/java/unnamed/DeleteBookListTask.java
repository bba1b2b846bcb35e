package unnamed;

import android.net.Uri;
import android.os.Bundle;

import kpw.ebook.service.EBookService;

/**
 * Service task deleting one book list (saved search) of a library; its result holds "success".
 */
public final class DeleteBookListTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final long listId;
    public final Bundle result = new Bundle();

    public DeleteBookListTask(final EBookService service, final int driveId, final long listId,
                              final ActionCallback callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.listId = listId;
    }

    @Override
    public final Bundle getResult() {
        return result;
    }

    @Override
    public final void execute() {
        // The list is deleted under the library lock; when the lock is not had, nothing is deleted.
        if (LockUtil.tryLock(false)) {
            try {
                final Uri uri = Uri.parse("content://" + service.getPackageName() + ".provider.eLibrary/search/"
                        + driveId + "/" + listId);
                result.putBoolean("success", service.getContentResolver().delete(uri, null, null) > 0);
            } finally {
                LockUtil.unlock(false);
            }
        }
    }
}
