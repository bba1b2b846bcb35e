/*
 * Queued ErrorLogService task whose taskType picks the job that execute runs; each job leaves its
 * answer in the result Bundle that getResult returns. Type 0 calls ErrorLogs.rotateLog for slot 1
 * and reports "success". Type 1 reads the text of the file that rotateLog gives for slot 1 into
 * "logFileContent". Any other type reports the default and chosen log directory paths and the
 * "suppressPromptOnClear" preference. Log file and preference access happens while holding
 * ErrorLogs.LOCK.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.util.service.ErrorLogService;

public final class ErrorLogTask extends QueuedTask {
    public final byte taskType;
    public Bundle result;

    public final ErrorLogService service;

    public ErrorLogTask(ErrorLogService service, ResultCallback2 callback, byte taskType) {
        super(service, callback, false);
        this.taskType = taskType;
        this.service = service;
    }

    @Override
    public final void execute() {
        boolean success = false;
        switch (taskType) {
            case 0: {
                try {
                    ReentrantLock lock = ErrorLogs.LOCK;
                    lock.lock();
                    try {
                        // Slot 2 is called only when slot 1's entry has a nonzero size. A throw
                        // anywhere in this try, including from lock, leaves success false.
                        if (ErrorLogs.rotateLog(service, 1).getSize() > 0) {
                            ErrorLogs.rotateLog(service, 2);
                        }
                    } finally {
                        lock.unlock();
                    }
                    success = true;
                } catch (Throwable error2) {
                }
                result = new Bundle();
                result.putBoolean("success", success);
                break;
            }
            case 1: {
                result = new Bundle();
                // Stays null when reading fails, so the Bundle then holds a null "logFileContent".
                String str = null;
                ReentrantLock lock = ErrorLogs.LOCK;
                lock.lock();
                try {
                    String path = ErrorLogs.rotateLog(service, 1).getStoragePath();
                    str = AndroidUtils.readTextFile(service, path);
                } catch (Throwable error2) {
                }
                // The catch above swallows every Throwable, so this unlock is reached after both
                // success and failure.
                lock.unlock();
                result.putString("logFileContent", str);
                break;
            }
            default: {
                result = new Bundle();
                String separatorLine = ErrorLogs.SEPARATOR_LINE;
                // Reported next to the chosen directory, which getLogFile returns and which can
                // differ from this path.
                String defaultLogDir = AndroidUtils.getCacheFile(1, service, "logs").getPath();
                result.putString("defaultLogDirStoragePath", defaultLogDir);
                BookEntry chosenDir;
                ReentrantLock lock = ErrorLogs.LOCK;
                lock.lock();
                try {
                    chosenDir = ErrorLogs.getLogFile(service);
                } finally {
                    lock.unlock();
                }
                result.putString("logDirStoragePath", chosenDir.getStoragePath());
                // The preference read takes the lock again, separately from the directory lookup,
                // and gives false when the key is unset.
                boolean suppressPromptOnClear = false;
                lock.lock();
                try {
                    suppressPromptOnClear = service.getSharedPreferences("kpw.util.exception.ErrorLogger", 0)
                            .getBoolean("suppressPromptOnClear", false);
                } finally {
                    lock.unlock();
                }
                result.putBoolean("suppressPromptOnClear", suppressPromptOnClear);
                break;
            }
        }
    }

    /**
     * Every type returns the same field, which is null until execute has run.
     */
    @Override
    public final Bundle getResult() {
        switch (taskType) {
            case 0: {
                return result;
            }
            case 1: {
                return result;
            }
            default: {
                return result;
            }
        }
    }
}
