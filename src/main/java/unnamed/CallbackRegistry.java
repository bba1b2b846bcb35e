package unnamed;

import java.util.HashMap;

/**
 * Pending font request replies: for each request key the list of callbacks waiting for it,
 * guarded by LOCK.
 */
public final class CallbackRegistry {
    public static final Object LOCK = new Object();
    public static final HashMap CACHE = new HashMap();

    private CallbackRegistry() {
    }
}
