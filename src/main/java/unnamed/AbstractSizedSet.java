/*
 * Lets subclasses report their element count through elementCount, which the final size method
 * returns unchanged, so subclasses cannot override size.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet implements Set, KMappedMarker {
    public AbstractSizedSet() {
    }

    public AbstractSizedSet(int marker) {
    }

    public abstract int elementCount();

    @Override
    public final int size() {
        return elementCount();
    }
}
