package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable, insertion-ordered copy of saved state values, keyed by name.
 */
public final class StateMap extends LinkedHashMap {

    public StateMap(Map initial) {
        super(initial);
    }
}
