package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

/**
 * Suspend block that writes an exception to the error log: the message (if any), then the stack
 * trace with its causes, or only the exception's text when the trace is not wanted.
 */
public final class ExceptionLogTask extends KindedBase implements BatchFunction {
    public final Context context;
    public final String message;
    public final Throwable exception;
    public final boolean includeStackTrace;

    public ExceptionLogTask(final Context context, final String message, final Throwable exception,
                            final boolean includeStackTrace, final Completion completion) {
        super(2, completion);
        this.context = context;
        this.message = message;
        this.exception = exception;
        this.includeStackTrace = includeStackTrace;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        ((ExceptionLogTask) create((Completion) continuation, scope)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Completion create(final Completion continuation, final Object result) {
        // Each run gets its own copy of the inputs.
        return new ExceptionLogTask(context, message, exception, includeStackTrace, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ColourUtils.throwOnFailure(result);
        final StringBuilder text = new StringBuilder();
        if (message != null && message.trim().length() > 0) {
            text.append(message.trim()).append(IoConstants.LINE_SEPARATOR);
        }
        text.append(includeStackTrace ? ReaderUtils.getStackTraceWithCauses(exception) : String.valueOf(exception));
        final ReentrantLock lock = ErrorLogs.LOCK;
        // Writes to the log are serialized on ErrorLogs.LOCK.
        lock.lock();
        try {
            ErrorLogs.writeReport(context, text.toString(), false);
        } catch (Throwable e) {
            Log.i("ErrorLogger", "==> exception=" + exception);
        } finally {
            lock.unlock();
        }
        return Unit.INSTANCE;
    }
}
