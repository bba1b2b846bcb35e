/*
 * A store whose entries keep insertion order, so iteration follows the order keys were first
 * added.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedMapStore extends BaseStore {
    public final LinkedHashMap entries = new LinkedHashMap();
}
