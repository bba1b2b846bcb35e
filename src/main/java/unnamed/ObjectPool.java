/*
 * Fixed-capacity stack of reusable objects. acquire pops the most recently released object, and
 * release pushes while there is room and drops the object otherwise.
 */
package unnamed;

public class ObjectPool {
    public final Object[] pool;
    public int size;

    public ObjectPool() {
        // The default capacity is 256 slots.
        this.pool = new Object[256];
    }

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            PreconditionUtils.require("The max pool size must be > 0");
            throw null;
        }
        this.pool = new Object[maxSize];
    }

    public Object acquire() {
        int size = this.size;
        // An empty pool returns null, and the caller then needs a new object.
        if (size <= 0) {
            return null;
        }
        int last = size - 1;
        Object instance = this.pool[last];
        instance.getClass();
        // The slot is cleared so the pool keeps no reference to the object it handed out.
        this.pool[last] = null;
        this.size--;
        return instance;
    }

    public void release(Object instance) {
        int size = this.size;
        Object[] pool = this.pool;
        // When the pool is full, the object is not kept and nothing signals it.
        if (size < pool.length) {
            pool[size] = instance;
            this.size = size + 1;
        }
    }

    public boolean releaseChecked(Object instance) {
        int size = this.size;
        Object[] pool;
        int index = 0;
        while (true) {
            pool = this.pool;
            // The occupied slots are scanned by identity first. A repeated release warns and
            // returns false, and so does a full pool.
            if (index >= size) {
                break;
            }
            if (pool[index] == instance) {
                PreconditionUtils.warn("Already in the pool!");
                return false;
            }
            index++;
        }
        int current = this.size;
        if (current >= pool.length) {
            return false;
        }
        pool[current] = instance;
        this.size = current + 1;
        return true;
    }
}
