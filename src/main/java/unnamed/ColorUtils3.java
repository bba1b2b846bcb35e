package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import kotlinx.coroutines.internal.Symbol;

/**
 * Static helpers: theme colour attributes, suppressed exceptions, function arity checks, the
 * closed channel segment marker and the undispatched-frame lookup of coroutine resumes.
 */
public final class ColorUtils3 {

    /** Marker of a channel segment that has been closed. */
    public static final Symbol SEGMENT_CLOSED = new Symbol("CLOSED");

    private ColorUtils3() {
    }

    /** The colour the theme of the view's context gives the attribute; IllegalArgumentException when unset. */
    public static int resolveColor(View view, int attr) {
        Integer colour = resolveColorAttr(view.getContext(), attr);
        if (colour == null) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName()
                    + " requires a value for the " + view.getResources().getResourceName(attr)
                    + " attribute to be set in your app theme.");
        }
        return colour.intValue();
    }

    /** The colour the context's theme gives the attribute, or null when it is unset. */
    public static Integer resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        if (value.resourceId != 0) {
            return Integer.valueOf(context.getColor(value.resourceId));
        }
        return Integer.valueOf(value.data);
    }

    /** Records suppressed on thrown, unless they are the same throwable. */
    public static void addSuppressed(Throwable thrown, Throwable suppressed) {
        if (thrown != suppressed) {
            thrown.addSuppressed(suppressed);
        }
    }

    /** Throws ClassCastException unless block is a function of that many arguments. */
    public static void checkArity(int arity, Object block) {
        if (block instanceof SizedItem && ((SizedItem) block).getSize() != arity) {
            throw new ClassCastException(block.getClass().getName() + " cannot be cast to a function of arity " + arity);
        }
    }

    /**
     * Walks the caller frames of continuation to the nearest undispatched coroutine and records
     * the thread-context state to restore there; null when no such frame exists.
     */
    public static ThreadLocalContinuation findUndispatched(Object continuation, CoroutineContext context, Object oldValue) {
        if (!(continuation instanceof ValueOwner)) {
            return null;
        }
        ValueOwner frame = (ValueOwner) continuation;
        while (frame != null) {
            if (frame instanceof ThreadLocalContinuation) {
                ThreadLocalContinuation undispatched = (ThreadLocalContinuation) frame;
                undispatched.setThreadLocal(context, oldValue);
                return undispatched;
            }
            frame = frame.getCallerFrame();
        }
        return null;
    }

    /**
     * The original context plus the added one. This runtime has no copyable thread-context
     * elements, so nothing needs copying for a new coroutine.
     */
    public static CoroutineContext combineContexts(CoroutineContext original, CoroutineContext added, boolean newCoroutine) {
        return original.plus(added);
    }

    /** Same as findUndispatched. */
    public static ThreadLocalContinuation saveThreadContext(Object continuation, CoroutineContext context, Object oldValue) {
        return findUndispatched(continuation, context, oldValue);
    }

    /**
     * The context of a new coroutine: the parent context plus the added one (combineContexts).
     */
    public static CoroutineContext newCoroutineContext(CoroutineContext context, CoroutineContext added, boolean newCoroutine) {
        return combineContexts(context, added, newCoroutine);
    }
}
