/*
 * Observer that forwards each value to whichever observer the shared AtomicReference holds at
 * delivery time; while the reference is empty, delivery calls PreconditionUtils.fail instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver extends Observer {

    public final AtomicReference delegateRef;

    public ForwardingObserver(AtomicReference delegateRef) {
        this.delegateRef = delegateRef;
    }

    @Override
    public void onValue(Object value) {
        Observer observer = (Observer) this.delegateRef.get();
        if (observer != null) {
            observer.onValue(value);
        } else {
            PreconditionUtils.fail("Operation cannot be started before fragment is in created state");
        }
    }
}
