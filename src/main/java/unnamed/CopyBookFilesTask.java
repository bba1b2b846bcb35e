/*
 * Queued task that copies named files of a book into a destination directory. It skips files that
 * already exist there and retries a failed copy under the URI-decoded file name. The copying runs
 * between LockUtil.acquire and release, with the store's isLockRequired answer for the book passed
 * to both. The number of files copied is published as "loadCount" in the bundle that getResult
 * returns once execute has run.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class CopyBookFilesTask extends QueuedTask {

    public final EBookService service;
    public final CancellationSignal signal;
    public final String bookId;
    public final String destDir;
    public Bundle result;
    public final String[] fileNames;

    public CopyBookFilesTask(EBookService service, String bookId, String[] fileNames, String destDir, CancellationSignal signal, ResultCallback2 callback) {
        super(service, callback, false);
        // bookId, fileNames and destDir are null-checked through getClass; signal is only passed
        // on to each copy.
        bookId.getClass();
        fileNames.getClass();
        destDir.getClass();
        this.service = service;
        this.bookId = bookId;
        this.fileNames = fileNames;
        this.destDir = destDir;
        this.signal = signal;
    }

    @Override
    public final void execute() {
        CancellationSignal signal = this.signal;
        String destDir = this.destDir;
        EBookService service = this.service;
        BookStore books = service.createBinder();
        String bookId = this.bookId;
        boolean lockRequired = books.isLockRequired(bookId);
        ReentrantLock lock = FileLocks.lock;
        boolean acquired = LockUtil.acquire(lockRequired);
        int loadCount = 0;
        // When acquire returns false, no copy is attempted and loadCount stays 0.
        if (acquired) {
            int copied;
            try {
                String[] fileNames = this.fileNames;
                int length = fileNames.length;
                copied = 0;
                // Only files copied by this run are counted. For example, three names with one
                // already present, one copied, and one failing under both names give a loadCount
                // of 1.
                for (int i = 0; i < length; i++) {
                    String fileName = fileNames[i];
                    if (!new File(destDir + "/" + fileName).exists()) {
                        if (!CornerCalculator.copyFile(service, bookId, fileName, destDir, signal)) {
                            // Retry with the URI-decoded name if it differs and is not present yet
                            String decoded = Uri.decode(fileName);
                            if (fileName.equals(decoded) || new File(destDir + "/" + decoded).exists()) {
                                continue;
                            }
                            // A failed retry skips the file without counting it.
                            if (!CornerCalculator.copyFile(service, bookId, decoded, destDir, signal)) {
                                continue;
                            }
                        }
                        copied++;
                    }
                }
            } finally {
                // Release runs even if a copy throws; in that case the exception propagates and no
                // result bundle is built.
                LockUtil.release(lockRequired);
            }
            loadCount = copied;
        }

        // The result is built even when the lock was not acquired, so getResult is non-null after
        // execute. Before execute it returns null.
        Bundle result = new Bundle();
        this.result = result;
        result.putInt("loadCount", loadCount);
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
