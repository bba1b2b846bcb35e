package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.ArrayList;

import kpw.ebook.service.EBookService;

/**
 * Service task of two kinds: saving the library's sort configurations (the result holds the
 * stored ones under "sortConfigs"), or opening the book at a URI for the reader (the result holds
 * its info under "book" and its cover ratio under "coverRatio").
 */
public final class OpenBookTask extends QueuedTask {
    public final EBookService service;
    public final int driveId;
    public final ArrayList sortConfigs;
    public final Uri bookUri;
    public final CancellationSignal signal;
    public Bundle result;

    public OpenBookTask(EBookService service, int driveId, ArrayList sortConfigs, LibraryLoadTask callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.sortConfigs = sortConfigs;
        this.bookUri = null;
        this.signal = null;
    }

    public OpenBookTask(EBookService service, int driveId, Uri bookUri, CancellationSignal signal, ReaderLoadCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.driveId = driveId;
        this.sortConfigs = null;
        this.bookUri = bookUri;
        this.signal = signal;
    }

    @Override
    public final void execute() {
        if (this.bookUri == null) {
            // The result exists even when the lock is busy, so the settings flow goes on.
            ArrayList saved = null;
            if (LockUtil.tryLock(false)) {
                try {
                    saved = new SortRepository(this.service, this.driveId).saveSorts(this.sortConfigs);
                } finally {
                    LockUtil.unlock(false);
                }
            }
            this.result = new Bundle();
            this.result.putParcelableArrayList("sortConfigs", saved);
            return;
        }
        // With the lock busy there is no result, which the reader reports as a load failure. A
        // book the app may not read fails with NoPermissionException.
        if (LockUtil.acquire(false)) {
            try {
                this.result = this.service.createBinder().openBook(this.driveId, this.bookUri, this.signal);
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
