/*
 * Removes stale scan state files once per process and schedules work that abandons a blocked scan.
 * cleanupStaleScanStates builds a filter from the current time and the name ".scan_state",
 * searches the app base directory and deletes each match while holding scanStateLock.
 * scheduleAbandonedBlockedScan first makes sure that sweep has run, then packs the scan details
 * into work Data and enqueues a uniquely named one-time request for AbandonBlockedScanWorker.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import androidx.work.ExistingWorkPolicy;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import kpw.ebook.service.ScanWorkManager;

public abstract class ScanStateCleaner {
    public static long lastRunTime;
    /**
     * Set before the sweep starts, so the sweep is not repeated even if it fails partway through.
     */
    public static boolean initialized;
    /**
     * Fair lock that is held for the whole search-and-delete pass.
     */
    public static final ReentrantLock scanStateLock = new ReentrantLock(true);
    public static ReentrantLock abandonLock = new ReentrantLock(true);
    public static final StateResetter workScheduler = new StateResetter((byte) 0);

    public static void cleanupStaleScanStates(Context context) {
        if (!initialized) {
            initialized = true;

            // Filter for stale scan state files
            long now = new Date().getTime();
            // The threshold filter is built from the time of this call, so a file is judged
            // against the moment the sweep starts.
            TimeThresholdFilter timeFilter = new TimeThresholdFilter(now);
            NegatingFilter negatingFilter = new NegatingFilter(null, 3);
            ExportResult[] filters = new ExportResult[2];
            filters[0] = negatingFilter;
            filters[1] = timeFilter;
            List filterList = ArrayUtils.toList(filters);
            NameMatchFilter nameFilter = new NameMatchFilter(filterList, true);
            nameFilter.text = ".scan_state".toLowerCase(Locale.ROOT);
            nameFilter.filesOnly = true;

            // Execute cleanup in directory of stored scan state files
            String basePath = AndroidUtils.getBaseDirectory(context, 1).getPath();
            BookEntry baseDirectory = new BookEntry(12, null, context, basePath);

            ReentrantLock reentrantLock = scanStateLock;
            reentrantLock.lock();
            try {
                // The search and the deletions share one lock hold; a null result means there is
                // nothing to delete.
                ArrayList staleFiles = BookEntry.findFiles(baseDirectory, context, nameFilter, null, false, 60);
                if (staleFiles != null) {
                    int size = staleFiles.size();
                    for (int i = 0; i < size; i++) {
                        BookEntry staleFile = (BookEntry) staleFiles.get(i);
                        Log.i("kpw", "==> Cleanup stale scan state file " + staleFile.getPath() + ".");
                        AndroidUtils.deletePath(context, staleFile.toPath());
                    }
                }
            } finally {
                // Releasing in finally keeps the lock from staying held if a deletion throws.
                reentrantLock.unlock();
            }
        }
        // Runs on every call, including calls after the one-time sweep has already happened.
        WorkManagerImpl.getInstance(context);
    }

    public static void scheduleAbandonedBlockedScan(Context context, long blockedScanId, String directoryPath, String blockedScanDocumentPath) {
        // Calling this for the first time in the process also triggers the stale-file sweep before
        // the work is built.
        cleanupStaleScanStates(context);

        // Build the input data
        LinkedHashMap inputMap = new LinkedHashMap();
        inputMap.put("directoryPath", directoryPath);
        // The worker always receives drive id 1.
        inputMap.put("driveId", 1);
        inputMap.put("blockedScanId", blockedScanId);
        inputMap.put("blockedScanDocumentPath", blockedScanDocumentPath);
        Data inputData = new Data(inputMap);

        // Build the work request carrying the input data
        ColorUtils2.checkData(inputData);
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(ScanWorkManager.AbandonBlockedScanWorker.class);
        requestBuilder.setInputData(inputData);
        WorkRequest workRequest = requestBuilder.build();

        // Enqueue the work that abandons the blocked scan, replacing any pending one for the directory
        Log.i("kpw", "==> initAbandonBlockedScan: data=" + inputData);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        // The unique name depends on the directory, so with REPLACE a new request for /books
        // replaces any pending one for /books but leaves other directories alone.
        String workName = "kpw.ebook.worker.name.abandonScan::".concat(directoryPath);
        List requests = BundleUtils.toList(workRequest);
        new WorkContinuationImpl(workManager, workName, ExistingWorkPolicy.REPLACE, requests).enqueue();
    }
}
