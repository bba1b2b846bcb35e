/*
 * Array-backed binary min-heap of DelayedTask ordered by compareTo, with the root at index 0 and
 * the children of slot i at 2i+1 and 2i+2. Each stored task carries its slot in heapIndex and a
 * link to this heap, so removeAt can take out a task at any slot, not just the root. The size
 * lives in a volatile int that is read and written through Unsafe at sizeOffset, while the array
 * itself is a plain field.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public abstract class ObjectHeap {

    private volatile int _size$volatile;
    public DelayedTask[] heap;

    public final void add(DelayedTask task) {
        // The cast requires the concrete heap to be a ByteCountHolder.
        task.setHeap((ByteCountHolder) this);
        DelayedTask[] currentHeap = heap;
        if (currentHeap == null) {
            DelayedTask[] newHeap = new DelayedTask[4];
            heap = newHeap;
            currentHeap = newHeap;
        } else if (size() >= currentHeap.length) {
            currentHeap = Arrays.copyOf(currentHeap, size() * 2);
            heap = currentHeap;
        }

        int currentSize = size();
        // The size is raised before the task is placed, and the task is then sifted up from the
        // new last slot.
        UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, currentSize + 1);
        currentHeap[currentSize] = task;
        task.heapIndex = currentSize;
        siftUp(currentSize);
    }

    public final int size() {
        return UnsafeHolder.unsafe.getIntVolatile(this, sizeOffset);
    }

    /**
     * Removes the task at index, which must be below the current size, and returns it detached
     * from this heap.
     */
    public final DelayedTask removeAt(int index) {
        DelayedTask[] currentHeap = heap;
        Objects.requireNonNull(currentHeap);
        UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, size() - 1);
        if (index < size()) {
            // After the decrement, size() is the old last slot. The removed task moves there, and
            // the former last task takes its place and may then need to move up or down.
            swap(index, size());
            int parent = (index - 1) / 2;
            if (index > 0) {
                DelayedTask currentTask = currentHeap[index];
                Objects.requireNonNull(currentTask);
                DelayedTask parentTask = currentHeap[parent];
                Objects.requireNonNull(parentTask);
                // A moved task smaller than its parent can only need to go up, so the downward
                // pass is skipped.
                if (currentTask.compareTo(parentTask) < 0) {
                    swap(index, parent);
                    siftUp(parent);
                    DelayedTask poppedTask = currentHeap[size()];
                    Objects.requireNonNull(poppedTask);
                    poppedTask.setHeap(null);
                    poppedTask.heapIndex = -1;
                    currentHeap[size()] = null;
                    return poppedTask;
                }
            }
            while (true) {
                // right holds 2i+1 and leftChildIndex holds 2i+2. The loop picks the smaller
                // child, preferring 2i+1 on ties, and stops once no child is smaller than the
                // task.
                int left = 2 * index;
                int right = left + 1;
                if (right >= size()) {
                    break;
                }
                DelayedTask[] h = heap;
                Objects.requireNonNull(h);
                int leftChildIndex = left + 2;

                if (leftChildIndex < size()) {
                    DelayedTask currentMin = h[leftChildIndex];
                    Objects.requireNonNull(currentMin);
                    DelayedTask newMin = h[right];
                    Objects.requireNonNull(newMin);
                    if (currentMin.compareTo(newMin) >= 0) {
                        leftChildIndex = right;
                    }
                } else {
                    leftChildIndex = right;
                }
                DelayedTask currentTask = h[index];
                Objects.requireNonNull(currentTask);
                DelayedTask minTask = h[leftChildIndex];
                Objects.requireNonNull(minTask);
                if (currentTask.compareTo(minTask) > 0) {
                    swap(index, leftChildIndex);
                    index = leftChildIndex;
                } else {
                    break;
                }
            }
        }
        // The removed task now sits just past the live range. It loses its heap link, gets
        // heapIndex -1, and its slot is cleared.
        DelayedTask poppedTask = currentHeap[size()];
        Objects.requireNonNull(poppedTask);
        poppedTask.setHeap(null);
        poppedTask.heapIndex = -1;
        currentHeap[size()] = null;
        return poppedTask;
    }

    public final void siftUp(int index) {
        while (index > 0) {
            DelayedTask[] h = this.heap;
            Objects.requireNonNull(h);
            int parent = (index - 1) / 2;
            Comparable parentTask = h[parent];
            Objects.requireNonNull(parentTask);
            Comparable currentTask = h[index];
            Objects.requireNonNull(currentTask);
            // Ties stop the climb, so equal tasks are not swapped.
            if (parentTask.compareTo(currentTask) <= 0) {
                break;
            }
            swap(index, parent);
            index = parent;
        }
    }

    public final void swap(int i, int j) {
        DelayedTask[] h = this.heap;
        Objects.requireNonNull(h);
        DelayedTask temp = h[j];
        Objects.requireNonNull(temp);
        DelayedTask current = h[i];
        Objects.requireNonNull(current);
        h[i] = temp;
        h[j] = current;
        // Both heapIndex values are rewritten so each task keeps matching its slot.
        temp.heapIndex = i;
        current.heapIndex = j;
    }

    public static final long sizeOffset;

    static {
        try {
            // Any failure to find the field is rethrown unchecked, which fails class
            // initialization.
            sizeOffset = UnsafeHolder.unsafe.objectFieldOffset(ObjectHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
