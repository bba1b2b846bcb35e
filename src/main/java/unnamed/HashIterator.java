/*
 * Base iterator state over an ArrayHashMap: index walks the slots, skipping those whose presence
 * entry is negative, lastReturned keeps the slot for remove, and expectedModCount detects changes
 * made outside the iterator. readShort reuses the same fields as a bound and a base offset over a
 * ByteBuffer held in map.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class HashIterator {
    public int expectedModCount;
    public int index;
    public int lastReturned;
    public Object map;

    public HashIterator() {
        if (WorkerParams.shared == null) WorkerParams.shared = new WorkerParams((byte) 7);
    }

    public int readShort(int offset) {
        if (offset < this.expectedModCount) {
            // Offsets at or beyond expectedModCount read as 0; otherwise the short is read at
            // lastReturned + offset.
            return ((ByteBuffer) this.map).getShort(this.lastReturned + offset);
        }
        return 0;
    }

    public void checkForComodification() {
        ArrayHashMap map = (ArrayHashMap) this.map;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void advanceToValid() {
        while (this.index < ((ArrayHashMap) this.map).length) {
            if (((ArrayHashMap) this.map).presence[this.index] >= 0) {
                return;
            }
            this.index++;
        }
    }

    public boolean hasNext() {
        return this.index < ((ArrayHashMap) this.map).length;
    }

    public void remove() {
        ArrayHashMap map = (ArrayHashMap) this.map;
        checkForComodification();
        // lastReturned is -1 when there is nothing to remove, so two removes in a row fail; after
        // removing, expectedModCount is re-synced so the iterator's own change is not reported as
        // concurrent.
        if (this.lastReturned != -1) {
            map.checkMutable();
            map.removeEntryAt(this.lastReturned);
            this.lastReturned = -1;
            this.expectedModCount = map.modCount;
            return;
        }
        PreconditionUtils.illegalState("Call next() before removing element from the iterator.");
    }

    public HashIterator(int i) {}
}
