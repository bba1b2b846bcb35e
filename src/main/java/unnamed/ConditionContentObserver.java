/*
 * Wakes a thread waiting on a Condition when observed content changes. onChange takes the shared
 * lock, sets the shared holder's value to TRUE and signals one waiter. The waiter must hold the
 * same lock, and it can check the holder to tell a real change from a spurious wakeup.
 */
package unnamed;

import android.database.ContentObserver;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class ConditionContentObserver extends ContentObserver {
    public final ReentrantLock lock;
    public final ResultHolder result;
    public final Condition condition;

    public ConditionContentObserver(ReentrantLock textReadyLock, ResultHolder completed, Condition condition2) {
        // With a null Handler, onChange runs directly on whichever thread delivers the
        // notification.
        super(null);
        this.lock = textReadyLock;
        this.result = completed;
        this.condition = condition2;
    }

    @Override
    public final void onChange(boolean z) {
        ReentrantLock reentrantLock = this.lock;
        Condition condition2 = this.condition;
        ResultHolder completed = this.result;
        reentrantLock.lock();
        // The flag is set before the signal and under the lock, so a woken waiter always sees
        // TRUE.
        try {
            completed.value = Boolean.TRUE;
            condition2.signal();
        } finally {
            reentrantLock.unlock();
        }
    }
}
