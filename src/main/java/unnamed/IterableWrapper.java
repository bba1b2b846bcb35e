/*
 * Adapts one Iterator to IterableSource. Every iterator() call returns that same instance, so
 * elements are seen only once overall.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements IterableSource {

    public final Iterator source;

    public IterableWrapper(Iterator source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return this.source;
    }
}
