/*
 * Routes a TypefaceResult by mode. Mode 0 hands it to a ConstructorCache target. Any other mode
 * treats the target as a String key, takes that key's pending Consumer list out of the shared
 * CallbackRegistry cache, and passes the same result to each entry.
 */
package unnamed;

import androidx.core.util.Consumer;

import java.util.ArrayList;

public final class CallbackDispatcher implements Consumer {
    public final byte mode;
    public final Object target;

    public CallbackDispatcher(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        byte kind = mode;
        Object owner = target;
        TypefaceResult typefaceResult = (TypefaceResult) obj;
        switch (kind) {
            // A null result is replaced by a TypefaceResult built with -3 before delivery. The
            // default branch passes null on as it is.
            case 0:
                ((ConstructorCache) owner).deliver(typefaceResult == null ? new TypefaceResult(-3) : typefaceResult);
                return;
            default:
                String key = (String) owner;
                Object lock;
                lock = CallbackRegistry.LOCK;
                ArrayList list;
                synchronized (lock) {
                    list = (ArrayList) CallbackRegistry.CACHE.get(key);
                    if (list == null) {
                        return;
                    }
                    // The entry is removed while the lock is held, so a later accept for the same
                    // key finds no list and returns early, unless a new list has been stored.
                    CallbackRegistry.CACHE.remove(key);
                }
                // pending callbacks are notified outside the lock
                for (int i = 0; i < list.size(); i++) {
                    ((Consumer) list.get(i)).accept(typefaceResult);
                }
                return;
        }
    }
}
