/*
 * Shared no-op handle: dispose does nothing, getParent returns null and childCancelled returns
 * false.
 */
package unnamed;
import kotlinx.coroutines.DisposableHandle;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle instance = new NonDisposableHandle();

    @Override
    public final void dispose() { /* do nothing */ }

    @Override
    public final Job getParent() { return null; }

    @Override
    public final boolean childCancelled(Throwable t) { return false; }

    @Override
    public final String toString() { return "NonDisposableHandle"; }
}
