/*
 * Base for holders that close through releaseResources, which does nothing here; a subclass may
 * override it to free what it holds.
 */
package unnamed;

public abstract class ResourceHolder implements AutoCloseable {
    public final EmptyPoolHolder source;
    public final ResourceState buffer;
    public Object value;

    public ResourceHolder(EmptyPoolHolder source, long size) {
        this.source = source;
        this.buffer = new ResourceState((byte) 5);
    }

    @Override
    public final void close() {
        releaseResources();
    }

    public void releaseResources() {
    }
}
