package unnamed;

import android.os.Looper;

/**
 * Small state holder used in three roles, picked by kind: 0 is the scan work scheduler (a
 * "scheduled" flag in holder, cleared by handler's delayed message), 3 carries what the crash
 * handler needs (the context to log with and the previous default handler in delegate), 7 holds
 * the lower and upper inset bounds of a window insets animation.
 */
public final class StateResetter {
    public final byte kind;

    /** Kind 3: the context the crash is logged with. */
    public Object context;

    /** Kind 3: the uncaught exception handler that was installed before. */
    public Object delegate;

    /** Kind 0: the scheduled flag (a ResultHolder); resultHolder is the same object. */
    public final Object holder;
    public final Object resultHolder;

    /** Kind 0: the main-thread handler whose delayed message clears the flag. */
    public final Object handler;

    /** Kind 7: the per-side lower and upper insets (androidx.core.graphics.Insets). */
    public Object lowerBound;
    public Object upperBound;

    /** The inset bounds of an insets animation (kind 7). */
    public StateResetter(Object lowerBound, Object upperBound, byte kind) {
        this(kind);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /** The work scheduler (kind 0) or any other kind without a flag. */
    public StateResetter(byte kind) {
        this.kind = kind;
        if (kind == 0) {
            ResultHolder flag = new ResultHolder(Boolean.FALSE);
            this.holder = flag;
            this.resultHolder = flag;
            // A kind without its own case in MessageHandler clears this object's flag.
            this.handler = new MessageHandler(this, Looper.getMainLooper(), (byte) 3);
        } else {
            this.holder = null;
            this.resultHolder = null;
            this.handler = null;
        }
    }

    /** The crash handler state (kind 3); the flag is not used by that role. */
    public StateResetter(byte kind, boolean unused) {
        this(kind);
    }

    /** Whether work was scheduled recently (the flag is set until the handler clears it). */
    public final boolean isScheduled() {
        ResultHolder flag = (ResultHolder) this.holder;
        synchronized (flag) {
            return Boolean.TRUE.equals(flag.value);
        }
    }
}
