package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared immutable empty list, under the three names its callers use.
 */
public final class EmptyCollections {
    public static final List EMPTY_LIST = Collections.EMPTY_LIST;
    public static final List EMPTY = EMPTY_LIST;
    public static final List LIST = EMPTY_LIST;

    private EmptyCollections() {
    }
}
