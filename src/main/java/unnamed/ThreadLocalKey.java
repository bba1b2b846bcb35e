/*
 * Lookup key wrapping a ThreadLocal. Equality and hash code defer to that ThreadLocal, so two keys
 * built over the same ThreadLocal instance compare equal and hash alike.
 */
package unnamed;

public final class ThreadLocalKey implements ContextKey {
    public final ThreadLocal threadLocal;

    @Override
    public boolean equals(Object right) {
        if (this != right) {
            return (right instanceof ThreadLocalKey) && this.threadLocal.equals(((ThreadLocalKey) right).threadLocal);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }
}
