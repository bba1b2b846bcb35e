package unnamed;

import android.os.Bundle;

import kpw.ebook.service.EBookService;
import kpw.ebook.service.ScanWorkManager;

/**
 * Enqueues a delete or new-books scan worker as unique work named by directory path.
 */
public final class ScanWorker extends QueuedTask {
    public final Bundle args;
    public final byte kind;
    public final EBookService service;
    public Bundle result;

    /**
     * args holds only driveId here. The other keys read in execute fall back to defaults when
     * absent.
     */
    public ScanWorker(EBookService service, int driveId, NoOpErrorCallback errorCallback, byte kind) {
        super(service, errorCallback, true);
        this.args = new Bundle();
        this.kind = kind;
        this.service = service;
        this.args.putInt("driveId", driveId);
    }

    @Override
    public final void execute() {
        Class scanWorkerClass;
        EBookService context = this.service;
        // Kind 0 selects the delete worker. Any other value selects the new-books worker.
        switch (this.kind) {
            case 0:
                scanWorkerClass = ScanWorkManager.DeleteBooksWorker.class;
                break;
            default:
                scanWorkerClass = ScanWorkManager.NewBooksWorker.class;
        }
        ScanStateCleaner.cleanupStaleScanStates(context);
        // ScanWorkManager creates the scan's marker files, gives the worker its instance number,
        // adds the constraints of an auto scan and enqueues the worker as unique work named by
        // directory path; a manual scan that finds one running gets a notice instead.
        ScanWorkManager.Companion.getInstance().enqueueScan(context, scanWorkerClass, this.args);
        // Success is reported even when no scan was enqueued.
        Bundle resultData = new Bundle();
        resultData.putBoolean("success", true);
        this.result = resultData;
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
