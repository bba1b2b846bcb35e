package unnamed;

/**
 * Static helpers: inclusive int ranges and the thread-context hooks of coroutine resumes.
 */
public final class ResultDecoder {

    private ResultDecoder() {
    }

    /** The ints from first to last, both included. */
    public static Iterable<Integer> range(final int first, final int last) {
        return new Iterable<Integer>() {
            @Override
            public IntStepIterator iterator() {
                return new IntStepIterator(first, last, 1);
            }
        };
    }

    /** Same as ColorUtils2.checkData. */
    public static void checkInputData(androidx.work.Data data) {
        ColorUtils2.checkData(data);
    }

    /** Same as ColorUtils2.threadContextElements. */
    public static Object threadContextElements(CoroutineContext context) {
        return ColorUtils2.threadContextElements(context);
    }

    /** Same as ColorUtils2.updateThreadContext. */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return ColorUtils2.updateThreadContext(context, countOrElement);
    }

    /** Same as ColorUtils2.restoreThreadContext. */
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        ColorUtils2.restoreThreadContext(context, oldState);
    }
}
