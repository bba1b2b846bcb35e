/*
 * Loads one bitmap for an e-book, either from a file path or from a page index and offset, and
 * stores it in a Bundle under "image". execute first makes a lock attempt to check whether the
 * path, or a document id derived from page and offset, exists in the book store. It then makes a
 * second lock attempt, passing that existence result, and decodes or loads the bitmap. The result
 * stays null if the second attempt fails or no bitmap comes back; getResult just returns it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class BitmapLoadTask extends QueuedTask {
    public Bundle result;
    public final EBookService bookService;
    public CancellationSignal cancellation;
    public boolean fromCover;
    public Boolean flag;
    public long offset;
    public final int pageIndex;
    public String path;
    public final int size;

    /**
     * Path form: pageIndex is fixed at -1, and execute takes the path branches.
     */
    public BitmapLoadTask(EBookService eBookService, String path, int size, ResultCallback2 callback) {
        super(eBookService, callback, false);
        this.bookService = eBookService;
        this.pageIndex = -1;
        this.path = path;
        this.size = size;
    }

    /**
     * Page form: path stays null, so execute derives a document id from pageIndex and offset.
     */
    public BitmapLoadTask(EBookService eBookService, int pageIndex, long offset, int size, Boolean flag, boolean fromCover, CancellationSignal cancellationSignal, ResultCallback2 resultCallback2) {
        super(eBookService, resultCallback2, false);
        this.bookService = eBookService;
        this.pageIndex = pageIndex;
        this.offset = offset;
        this.size = size;
        this.flag = flag;
        this.fromCover = fromCover;
        this.cancellation = cancellationSignal;
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }

    @Override
    public final void execute() {
        EBookService service = this.bookService;
        BookStore book = service.createBinder();
        ReentrantLock reentrantLock = FileLocks.lock;
        boolean locked = LockUtil.tryAcquire(false);
        String path = this.path;
        Bitmap bitmap = null;
        Boolean found;
        String documentId;
        if (locked) {
            try {
                boolean exists;
                if (path != null) {
                    exists = book.exists(path);
                    documentId = null;
                } else {
                    // The derived id is checked here and later passed to the load calls. getClass
                    // makes a null id fail at once.
                    documentId = book.getDocumentId(this.pageIndex, this.offset);
                    documentId.getClass();
                    exists = book.exists(documentId);
                }
                found = exists;
            } finally {
                LockUtil.release(false);
            }
        } else {
            // When the first lock is not taken, found stays null, so bookExists becomes false
            // below.
            found = null;
            documentId = null;
        }
        // Turns the nullable Boolean into a plain flag: null and FALSE both give false.
        boolean bookExists = DocumentStorageUtils.objectsEqual(found, Boolean.TRUE);
        if (LockUtil.tryAcquire(bookExists)) {
            try {
                if (path != null) {
                    bitmap = BookMetadataHelper.decodeScaledBitmap(service, this.size, path, null, null);
                } else if (this.fromCover) {
                    bitmap = BookStore.loadBitmap(book, this.pageIndex, this.offset, documentId, true, this.size, this.cancellation);
                } else {
                    Boolean flag = this.flag;
                    int pageIndex = this.pageIndex;
                    long offset = this.offset;
                    bitmap = flag != null
                            ? BookStore.loadScaledBitmap(book, pageIndex, offset, documentId, this.size, flag.booleanValue(), this.cancellation, 704)
                            : BookStore.loadBitmap(book, pageIndex, offset, documentId, false, this.size, this.cancellation);
                }
            } finally {
                LockUtil.release(bookExists);
            }
        }
        // A null bitmap leaves result unset, so getResult returns null.
        if (bitmap != null) {
            Bundle bundle = new Bundle();
            this.result = bundle;
            bundle.putParcelable("image", bitmap);
        }
    }
}
