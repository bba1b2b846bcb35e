package unnamed;

import android.os.Bundle;

import kpw.util.view.SlushBucket;

/**
 * Retry of restoring a SlushBucket's add entry from its saved state on the main thread (kind 8),
 * with the attempts left.
 */
public final class ThreeArgRunnable implements Runnable {
    public final SlushBucket target;
    public final Bundle state;
    public final IntHolder holder;
    public final byte kind;

    public ThreeArgRunnable(SlushBucket target, Bundle state, IntHolder holder, byte kind) {
        this.target = target;
        this.state = state;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        target.restoreAddEntry(holder.value, state);
    }
}
