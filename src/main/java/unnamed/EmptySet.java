package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The shared immutable empty set.
 */
public final class EmptySet {
    public static final Set INSTANCE = Collections.EMPTY_SET;

    private EmptySet() {
    }
}
