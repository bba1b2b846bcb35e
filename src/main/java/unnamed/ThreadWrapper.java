/*
 * Adapts a given Thread to ThreadOwner, and getThread returns it unchanged.
 */
package unnamed;

public final class ThreadWrapper extends ThreadOwner {
    public final Thread thread;

    public ThreadWrapper(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
