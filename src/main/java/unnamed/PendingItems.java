package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds items still pending; any item left when checked is thrown as an error.
 */
public final class PendingItems {
    public final Collection items = new ArrayList();
}
