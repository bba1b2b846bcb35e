/*
 * Time-ordered task kept in a ByteCountHolder heap under both its own lock and the heap's lock.
 * tryScheduleOn inserts it and may raise its nanoTime to the heap's recorded time. dispose removes
 * it and sets REMOVED_TASK_STATE, after which setHeap fails and tryScheduleOn returns 2.
 */
package unnamed;
import kotlinx.coroutines.DisposableHandle;

public abstract class DelayedTask implements Runnable, Comparable, DisposableHandle {
    public long nanoTime;
    /**
     * Holds the containing ByteCountHolder, null, or REMOVED_TASK_STATE once disposed.
     */
    private volatile Object _heap;
    public int heapIndex;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        // Starts at -1, before any heap has given the task a position.
        this.heapIndex = -1;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object heap = this._heap;
            if (heap == DocumentStorageUtils.REMOVED_TASK_STATE) {
                return;
            }
            ByteCountHolder currentHeap = null;
            ByteCountHolder byteCountHolder = heap instanceof ByteCountHolder ? (ByteCountHolder) heap : null;
            if (byteCountHolder != null) {
                synchronized (byteCountHolder) {
                    Object latestHeap = this._heap;
                    if (latestHeap instanceof ByteCountHolder) {
                        currentHeap = (ByteCountHolder) latestHeap;
                    }
                    if (currentHeap != null) {
                        // _heap is read again under the heap lock, and the removal by heapIndex
                        // happens only while it still names a heap.
                        byteCountHolder.removeAt(this.heapIndex);
                    }
                }
            }
            this._heap = DocumentStorageUtils.REMOVED_TASK_STATE;
        }
    }

    public final int tryScheduleOn(long timeNanos, ByteCountHolder delayed, ParkState eventLoop) {
        synchronized (this) {
            if (this._heap != DocumentStorageUtils.REMOVED_TASK_STATE) {
                synchronized (delayed) {
                    DelayedTask[] tasks = delayed.heap;
                    DelayedTask firstTask = tasks == null ? null : tasks[0];
                    // the event loop flag is read through Unsafe; non-zero rejects the task
                    if (UnsafeHolder.UNSAFE.getIntVolatile(eventLoop, ParkState.FLAG_OFFSET) != 0) {
                        // Return codes: 1 means rejected because the event loop flag is set, 0
                        // means added, and 2 means the task was already disposed.
                        return 1;
                    }
                    if (firstTask == null) {
                        delayed.byteCount = timeNanos;
                    } else {
                        long nanoTime = firstTask.nanoTime;
                        // Times are compared by subtraction so that a long overflow does not flip
                        // their order. Example: recorded time 80, head task 100, timeNanos 150:
                        // timeNanos drops to 100, the recorded time rises to 100, and a task with
                        // nanoTime 90 is pushed to 100.
                        if (nanoTime - timeNanos < 0) {
                            timeNanos = nanoTime;
                        }
                        if (timeNanos - delayed.byteCount > 0) {
                            delayed.byteCount = timeNanos;
                        }
                        timeNanos = delayed.byteCount;
                    }
                    if (this.nanoTime - timeNanos < 0) {
                        this.nanoTime = timeNanos;
                    }
                    delayed.add(this);
                    return 0;
                }
            }
            return 2;
        }
    }

    @Override
    public final int compareTo(Object o) {
        DelayedTask other = (DelayedTask) o;
        long diff = this.nanoTime - other.nanoTime;
        if (diff > 0) {
            return 1;
        }
        return diff < 0 ? -1 : 0;
    }

    public final void setHeap(ByteCountHolder heap) {
        if (this._heap != DocumentStorageUtils.REMOVED_TASK_STATE) {
            this._heap = heap;
            return;
        }
        PreconditionUtils.failRequirement("Failed requirement.");
    }

    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + ']';
    }
}
