/*
 * Wraps an IterableSource so that only the first iterator() call gets its iterator.
 * getAndSet(null) clears the reference atomically, so even with concurrent callers at most one
 * receives it.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

// Hands out the wrapped sequence once; every later call fails.
public final class OnceSequence implements IterableSource {
    public final AtomicReference source;

    public OnceSequence(IterableSource iterableSource) {
        this.source = new AtomicReference(iterableSource);
    }

    @Override
    public final Iterator iterator() {
        IterableSource iterableSource = (IterableSource) this.source.getAndSet(null);
        if (iterableSource != null) {
            return iterableSource.iterator();
        }
        PreconditionUtils.fail("This sequence can be consumed only once.");
        return null;
    }
}
