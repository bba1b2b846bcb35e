package unnamed;

import android.os.Build;
import androidx.work.ExistingWorkPolicy;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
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
        ReentrantLock scanStateLocker = ScanStateCleaner.scanStateLock;
        // Kind 0 selects the delete worker. Any other value selects the new-books worker.
        switch (this.kind) {
            case 0:
                scanWorkerClass = ScanWorkManager.DeleteBooksWorker.class;
                break;
            default:
                scanWorkerClass = ScanWorkManager.NewBooksWorker.class;
        }
        Bundle scanState = this.args;
        ScanStateCleaner.cleanupStaleScanStates(context);
        // Either flag makes this an auto scan. A skipped auto scan posts no notice, and an
        // enqueued one gets constraints.
        boolean autoScan = scanState.getBoolean("autoScan") || scanState.getBoolean("forceAutoScan");
        // Drive 1 is used when the key is absent.
        int driveId = scanState.getInt("driveId", 1);
        String directoryPath = scanState.getString("directoryPath");
        if (directoryPath == null) {
            // The path also forms the work name, so default-path scans share one name.
            directoryPath = Environment.getExternalStorageDirectory().getPath();
        }
        boolean doScanWork;
        Long timestamp;
        // tryLock never waits: if abandonLock is held elsewhere, this run skips the scan.
        if (ScanStateCleaner.abandonLock.tryLock()) {
            try {
                StateResetter scheduler = ScanStateCleaner.workScheduler;
                if (!scheduler.isScheduled()) {
                    ReentrantLock lock = ScanStateCleaner.scanStateLock;
                    lock.lock();
                    try {
                        // The delete, the message reset and the counter bump all happen under
                        // scanStateLock.
                        AndroidUtils.deleteRecursively(ResultDecoder.getDirectoryFile(driveId, context, directoryPath));
                        // The pending message is removed before a new one is posted 60 s out, so
                        // repeated runs move the deadline instead of stacking messages.
                        synchronized ((ResultHolder) scheduler.holder) {
                            ((MessageHandler) scheduler.handler).removeMessages(0);
                            ((ResultHolder) scheduler.holder).value = Boolean.TRUE;
                            ((MessageHandler) scheduler.handler).sendEmptyMessageDelayed(0, 60000L);
                        }
                        // Each accepted scan gets the next number. For example, 41 becomes 42,
                        // which is passed on as workerInstance.
                        long v1 = ScanStateCleaner.lastRunTime + 1L;
                        ScanStateCleaner.lastRunTime = v1;
                        timestamp = v1;
                    } finally {
                        lock.unlock();
                    }
                    doScanWork = true;
                } else {
                    doScanWork = false;
                    timestamp = null;
                }
            } finally {
                ScanStateCleaner.abandonLock.unlock();
            }
        } else {
            doScanWork = false;
            timestamp = null;
        }
        // A skipped manual scan posts a notice on the main thread.
        if (!doScanWork && !autoScan) {
            TextCleaner.mainHandler.post(new ScanNotifyTask(context, (byte) 3));
        }
        if (doScanWork) {
            Log.i("kpw", "==> initScan: scanState=" + scanState);
            LinkedHashMap<String, Object> scanConfigMap = new LinkedHashMap<>();
            for (String scanStateKey : scanState.keySet()) {
                // Only String, Long, Integer, Boolean and float[] values are copied. Null values
                // and other types are dropped.
                Serializable scanStateValue = Build.VERSION.SDK_INT >= 33 ? BundleUtils2.getSerializable(scanState, scanStateKey) : scanState.getSerializable(scanStateKey);
                if (scanStateValue != null) {
                    if (scanStateValue instanceof String) {
                        scanConfigMap.put(scanStateKey, (String) scanStateValue);
                    } else if (scanStateValue instanceof Long) {
                        scanConfigMap.put(scanStateKey, ((Number) scanStateValue).longValue());
                    } else if (scanStateValue instanceof Integer) {
                        scanConfigMap.put(scanStateKey, ((Number) scanStateValue).intValue());
                    } else if (scanStateValue instanceof Boolean) {
                        scanConfigMap.put(scanStateKey, (Boolean) scanStateValue);
                    } else if (scanStateValue instanceof float[]) {
                        float[] floats = (float[]) scanStateValue;
                        int length = floats.length;
                        Float[] boxed = new Float[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = floats[i];
                        }
                        scanConfigMap.put(scanStateKey, boxed);
                    }
                }
            }
            if (timestamp != null) {
                scanConfigMap.put("workerInstance", timestamp);
            }
            Data workerInputData = new Data(scanConfigMap);
            ResultDecoder.checkInputData(workerInputData);
            OneTimeWorkRequest.Builder workerBuilder = new OneTimeWorkRequest.Builder(scanWorkerClass);
            workerBuilder.setInputData(workerInputData);
            if (autoScan) {
                NetworkRequestHolder networkRequest = new NetworkRequestHolder(null);
                NetworkType networkType = NetworkType.NOT_REQUIRED;
                Set contentUriTriggers = new LinkedHashSet();
                ReentrantLock scanLock = ScanStateCleaner.scanStateLock;
                // Only require an unmetered network when the path is on a remote document provider
                if ((directoryPath.startsWith("/") || directoryPath.startsWith("content://"))
                        && new BookEntry(12, null, context, directoryPath).isRemote) {
                    networkType = NetworkType.UNMETERED;
                    networkRequest = new NetworkRequestHolder(null);
                }
                Set triggers = CollectionUtils.toSet(contentUriTriggers);
                Constraints constraints = new Constraints(networkRequest, networkType, false, false, true, false, -1L, -1L, triggers);
                workerBuilder.setConstraints(new androidx.work.Constraints(androidx.work.NetworkType.valueOf(constraints.requiredNetworkType.name()),
                        constraints.requiresCharging, constraints.requiresDeviceIdle, constraints.requiresBatteryNotLow, constraints.requiresStorageNotLow,
                        constraints.contentTriggerUpdateDelayMillis, constraints.contentTriggerMaxDelayMillis, constraints.contentUriTriggers));
            }
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
            String name = "kpw.ebook.worker.name.scan::".concat(directoryPath);
            // REPLACE makes a newer scan of the same path supersede existing work with that name.
            ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.REPLACE;
            List workRequests = BundleUtils.wrapInList(workerBuilder.build());
            new WorkContinuationImpl(workManager, name, existingWorkPolicy, workRequests).enqueue();
        }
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
