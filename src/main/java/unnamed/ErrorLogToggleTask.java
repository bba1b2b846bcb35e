package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import kpw.util.service.ErrorLogService;

/**
 * ErrorLogService task storing whether clearing the error log skips its confirmation prompt
 * ("suppressPromptOnClear"). Only the latest toggle is stored: a task whose sequence number is no
 * longer the service's current errorLog count does nothing.
 */
public final class ErrorLogToggleTask extends QueuedTask {
    public final ErrorLogService service;
    public final int sequence;
    public final boolean suppressPrompt;

    public ErrorLogToggleTask(ErrorLogService service, int sequence, boolean suppressPrompt, ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.sequence = sequence;
        this.suppressPrompt = suppressPrompt;
    }

    @Override
    public final void execute() {
        ErrorLogService service = this.service;
        synchronized (service.errorLog) {
            Object current = service.errorLog.value;
            if (current == null || ((Number) current).intValue() != this.sequence)
                return;
        }
        ReentrantLock lock = ErrorLogs.LOCK;
        lock.lock();
        try {
            service.getSharedPreferences("kpw.util.exception.ErrorLogger", 0).edit()
                    .putBoolean("suppressPromptOnClear", this.suppressPrompt)
                    .apply();
        } finally {
            lock.unlock();
        }
    }
}
