/*
 * Holds one segment of a BufferedChannel's slots in a single AtomicReferenceArray with two entries
 * per slot: the element at index*2 and its state at index*2+1. handleEvent resumes or cancels a
 * waiter in a slot by compare-and-set on its state and then clears the element. For receiver
 * slots, finishSlot then passes the slot's global index to the channel's
 * waitExpandBufferCompletion. Every finished slot is reported through onSlotCleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends RefCountedNode
{
    public final AtomicReferenceArray cells;
    public final BufferedChannel channel;

    public ChannelSegment(final long id, final ChannelSegment prev, final BufferedChannel channel
        , final int pointersShift)
    {
        super(id, prev, pointersShift);

        this.channel = channel;
        // Two array entries per slot, so SEGMENT_SIZE slots need twice as many cells.
        cells = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override // unnamed.RefCountedNode
    public final int pointerLimit() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    @Override // unnamed.RefCountedNode
    public final void handleEvent(final int rawIndex, final CoroutineContext coroutineContext)
    {
        final int segmentSize = ChannelConstants.SEGMENT_SIZE;
        // Raw indexes at or above SEGMENT_SIZE mark the sender side of a slot; for example, raw
        // index SEGMENT_SIZE + 3 is sender slot 3.
        final boolean isSender = rawIndex >= segmentSize;
        final int index = isSender ? rawIndex - segmentSize : rawIndex;

        this.cells.get(index * 2);

        while (true) {
            final Object state = getState(index);

            // For non-waiter states: RESUMED and CANCELLED only clear the element. POISONED and
            // BROKEN loop to read the state again. INTERRUPTED, EMPTY and BUFFERED leave the slot
            // untouched. Any other state fails.
            if (!(state instanceof Waiter) && !(state instanceof WaiterHolder)) {
                if (state == ChannelConstants.RESUMED || state == ChannelConstants.CANCELLED) {
                    setElement(index, null);

                    if (!isSender) {
                        return;
                    }

                    this.channel.getClass();

                    return;
                }

                if (state != ChannelConstants.POISONED && state != ChannelConstants.BROKEN) {
                    if (state == ChannelConstants.INTERRUPTED || state == ChannelConstants.EMPTY || state == ChannelConstants.BUFFERED) {
                        return;
                    }

                    PreconditionUtils.failWith(state, "unexpected state: ");
                    return;
                }

                continue;
            }

            Object newState;

            if (isSender) {
                newState = ChannelConstants.RESUMED;

            } else {
                newState = ChannelConstants.CANCELLED;
            }

            // A failed CAS means the state changed, so the loop reads it again and decides anew.
            if (!casState(index, state, newState)) {
                continue;
            }

            setElement(index, null);
            finishSlot(index, !isSender);

            if (!isSender) {
                return;
            }

            this.channel.getClass();
            return;
        }
    }

    public final boolean casState(final int index, final Object expected, final Object value)
    {
        // Retries compareAndSet while the cell still holds expected, so it returns false only once
        // a different value is stored.
        final int cell = index * 2 + 1;

        do {
            if (this.cells.compareAndSet(cell, expected, value)) {
                return true;
            }
        } while (this.cells.get(cell) == expected);

        return false;
    }

    public final Object getState(int index)
    {
        index *= 2;
        ++index;
        return this.cells.get(index);
    }

    public final void finishSlot(final int index, final boolean isReceiver)
    {
        // Only receiver slots pass their global position, id × SEGMENT_SIZE + index, to the
        // channel. Both kinds then report the slot as cleaned.
        if (isReceiver) {
            final BufferedChannel channel = this.channel;

            channel.getClass();

            final long segmentSize = ChannelConstants.SEGMENT_SIZE;

            channel.waitExpandBufferCompletion(id * segmentSize + index);
        }

        onSlotCleaned();
    }

    public final void setElement(int index, final Object element)
    {
        index *= 2;
        this.cells.set(index, element);
    }

    public final void setState(int index, final Object state)
    {
        index *= 2;
        index += 1;
        this.cells.set(index, state);
    }
}
