package unnamed;

/**
 * Constants of the semaphore's segment list and the segment factory.
 */
public final class SemaphoreSegments {
    /** Number of waiter slots in one segment. */
    public static final int SEGMENT_SIZE = 16;
    public static final int segmentSize = SEGMENT_SIZE;
    /** Marks a slot whose permit was taken. */
    public static final Object TAKEN = new kotlinx.coroutines.internal.Symbol("TAKEN");
    /** Marks a slot whose waiter was cancelled. */
    public static final Object CANCELLED = new kotlinx.coroutines.internal.Symbol("CANCELLED");

    private SemaphoreSegments() {
    }

    /**
     * Creates the segment with the given id after prev.
     */
    public static SemaphoreSegment createSegment(long id, SemaphoreSegment prev) {
        return new SemaphoreSegment(id, prev, 0);
    }
}
