package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The shared immutable empty map.
 */
public final class EmptyMapHolder {
    public static final Map INSTANCE = Collections.EMPTY_MAP;

    private EmptyMapHolder() {
    }
}
