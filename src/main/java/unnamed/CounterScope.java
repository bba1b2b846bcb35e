/*
 * Pairs a shared static counter with a single AutoCloseable instance; closing that instance, for
 * example at the end of a try-with-resources block, resets the counter to zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterScope implements AutoCloseable {
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static final CounterScope instance = new CounterScope();

    @Override
    public final void close() {
        counter.set(0);
    }
}
