/*
 * Node in a reference-counted chain that holds SEGMENT_SIZE atomic slots; its pointer limit is
 * that same size. A cancellation event at an index stores the CANCELLED marker in that slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends RefCountedNode {
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreSegments.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int pointerLimit() {
        return SemaphoreSegments.SEGMENT_SIZE;
    }

    @Override
    public final void handleEvent(int index, CoroutineContext context) {
        // Marks the slot cancelled, then counts it cleaned on this segment (retainPointer).
        this.slots.set(index, SemaphoreSegments.CANCELLED);
        retainPointer();
    }

    @Override
    public final String toString() {
        // The id shown is the node's depth field.
        return "SemaphoreSegment[id=" + this.depth + ", hashCode=" + hashCode() + ']';
    }
}
