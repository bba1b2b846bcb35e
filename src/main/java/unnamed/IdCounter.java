/*
 * Shared atomic counter starting at 42; ProcessCache's incrementAndGet makes 43 the first id.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdCounter {
    public static final AtomicLong nextId = new AtomicLong(42);
}
