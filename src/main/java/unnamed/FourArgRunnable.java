package unnamed;

import java.util.ArrayList;
import kpw.util.view.SlushBucket;

/**
 * Runnable carrying four values, posted to the main thread; kind 4 retries restoring a slush
 * bucket's choice and chosen lists with the attempts left.
 */
public final class FourArgRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    public FourArgRunnable(Object first, Object second, Object third, Object fourth, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 4 is the only kind: a slush bucket, its choices, its chosen items, the attempts.
        ((SlushBucket) this.first).restoreItems((ArrayList) this.second, (ArrayList) this.third, ((IntHolder) this.fourth).value);
    }
}
