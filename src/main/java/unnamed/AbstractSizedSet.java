package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet implements Set, Collection2 {
    public AbstractSizedSet() {
    }

    /**
     * The int argument is ignored, so both constructors behave alike.
     */
    public AbstractSizedSet(int marker) {
    }

    public abstract int elementCount();

    /**
     * size() is final, and subclasses report their count through elementCount().
     */
    @Override
    public final int size() {
        return elementCount();
    }
}
