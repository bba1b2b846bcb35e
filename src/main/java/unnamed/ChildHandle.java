/*
 * Disposable link that reports a child's cancellation and exposes its parent job.
 */
package unnamed;
import kotlinx.coroutines.DisposableHandle;

public interface ChildHandle extends DisposableHandle {
    public abstract boolean childCancelled(Throwable cause);

    public abstract Job getParent();
}
