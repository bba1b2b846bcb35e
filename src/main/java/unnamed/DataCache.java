package unnamed;

import java.util.ArrayList;

/**
 * A paged list's cache of every row loaded so far, in list order, from which pages are sliced;
 * saved with the list's state.
 */
public final class DataCache {
    /**
     * What the cache holds, as its owner numbers it (1 for a paged list's rows).
     */
    public final int kind;
    /**
     * The cached rows.
     */
    public final ArrayList items = new ArrayList();

    public DataCache(int kind) {
        this.kind = kind;
    }
}
