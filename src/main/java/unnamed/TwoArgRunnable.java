package unnamed;

import kpw.util.view.SlushBucket;

/**
 * Retry of a SlushBucket's clearing on the main thread (kind 10), with the attempts left.
 */
public final class TwoArgRunnable implements Runnable {
    public final SlushBucket target;
    public final IntHolder holder;
    public final byte kind;

    public TwoArgRunnable(SlushBucket target, IntHolder holder, byte kind) {
        this.target = target;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        target.clearItems(holder.value);
    }
}
