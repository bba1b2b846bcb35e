package unnamed;

/**
 * State of a safe flow collector: the collector and the context the collection started in, which
 * every emission must keep.
 */
public final class ContinuationState {
    public final CoroutineFrame collector;
    /** Context of the collect call. */
    public final CoroutineContext context;
    /** Number of elements of context. */
    public final int contextSize;
    /** Context of the last emission, once checked. */
    public CoroutineContext lastEmissionContext;

    public ContinuationState(CoroutineFrame collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
        this.contextSize = (Integer) context.fold(0, new TypedComparator((byte) 22));
    }
}
