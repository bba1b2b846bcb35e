/*
 * Queued service task that fetches data for one book under the file lock and reports the outcome
 * in a Bundle. For a positive position, execute first reads a location with tryLock(false). If
 * highlights are wanted and that location matches the book, it switches the later lock call to
 * true. It then fetches under whichever lock mode was chosen and stores the boolean "success".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class ServiceTask4 extends QueuedTask {

    /**
     * Null until execute runs; getResult returns it as it is.
     */
    public Bundle result;

    public final EBookService service;

    public final int bookId;

    public final long position;

    public final boolean includeNotes;

    public final boolean includeBookmarks;

    public final boolean includeHighlights;

    public final boolean includeStyles;

    public final boolean includeImages;

    @Override
    public final void execute() {
        BookStore store = this.service.createBinder();
        long position = this.position;
        Boolean fetched = null;
        boolean exclusive = false;
        String location;
        // A position of 0 or less skips the location lookup, leaving the fetch's location null and
        // the lock mode false.
        if (position > 0L) {
            ReentrantLock lock = FileLocks.LOCK;
            Boolean matches;
            // If the lock can't be taken, location and matches stay null, so the fetch gets no
            // location and uses false.
            if (LockUtil.tryLock(false)) {
                try {
                    location = store.readPosition(this.bookId, position);
                    matches = this.includeHighlights && store.matchesBook(location);
                } finally {
                    LockUtil.unlock(false);
                }
            } else {
                location = null;
                matches = null;
            }
            // areEqual treats null as not TRUE, so only a confirmed match sets exclusive.
            exclusive = Intrinsics.areEqual(matches, Boolean.TRUE);
        } else {
            location = null;
        }
        ReentrantLock lock = FileLocks.LOCK;
        // If this lock attempt fails, fetched stays null and the task still finishes, reporting
        // success as false.
        if (LockUtil.tryLock(exclusive)) {
            try {
                fetched = store.fetchBookData(this.bookId, this.position, location, this.includeNotes, this.includeBookmarks, this.includeHighlights, this.includeStyles, this.includeImages);
            } finally {
                LockUtil.unlock(exclusive);
            }
        }
        (this.result = new Bundle()).putBoolean("success", Intrinsics.areEqual(fetched, Boolean.TRUE));
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }

    public ServiceTask4(EBookService service, int bookId, long position,
            boolean includeNotes, boolean includeBookmarks,
            boolean includeHighlights, boolean includeStyles, boolean includeImages,
            ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.bookId = bookId;
        this.position = position;
        this.includeNotes = includeNotes;
        this.includeBookmarks = includeBookmarks;
        this.includeHighlights = includeHighlights;
        this.includeStyles = includeStyles;
        this.includeImages = includeImages;
    }
}
