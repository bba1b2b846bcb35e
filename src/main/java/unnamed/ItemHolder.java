/*
 * Holds one mutable, untyped list that callers fill and read directly.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {
    public final ArrayList items = new ArrayList();
}
