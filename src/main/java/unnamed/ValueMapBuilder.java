package unnamed;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map filled with put and then handed on by build.
 */
public final class ValueMapBuilder extends LinkedHashMap {

    public ValueMapBuilder(int expectedSize) {
        super(Math.max(expectedSize, 1));
    }

    /** Returns this map with every value put so far. */
    public final ValueMapBuilder build() {
        return this;
    }
}
