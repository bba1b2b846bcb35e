/*
 * Holds one AtomicReference, created holding null, that callers read and swap directly.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicRefHolder {
    public final AtomicReference ref;

    public AtomicRefHolder() {
        this.ref = new AtomicReference<>(null);
    }
}
