/*
 * Answers done, get and toString straight from a FutureDelegate built over this adapter, and reads
 * cancellation from the delegate's stored value. The owner sits behind a WeakReference, so this
 * adapter alone does not keep it reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Futur qui délègue à un futur interne et ne garde qu'une référence faible
// vers son détenteur ; cancel() vide les références du détenteur si
// l'annulation a réussi.
public final class WeakFutureAdapter implements ResultFuture {

  public final FutureDelegate delegate =
      new FutureDelegate(this);

  public final WeakReference owner;

  public WeakFutureAdapter(FutureOwner owner) {
    this.owner = new WeakReference(owner);
  }

  @Override
  public final boolean cancel(boolean mayInterrupt) {
    // The owner is read before cancelling; if it was already collected or the cancel fails, its
    // fields are left untouched.
    FutureOwner holder = (FutureOwner) this.owner.get();
    boolean cancelled = this.delegate.cancel(mayInterrupt);
    if (cancelled && holder != null) {
      holder.listener = null;
      holder.callback = null;
      holder.task.clear(null);
    }
    return cancelled;
  }

  @Override
  public final boolean isCancelled() {
    return delegate.value instanceof FutureDelegate.Cancellation;
  }

  @Override
  public final boolean isDone() {
    return delegate.isDone();
  }

  @Override
  public final Object get() throws InterruptedException, ExecutionException {
    return delegate.get();
  }

  @Override
  public final Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.get(timeout, unit);
  }

  @Override
  public final String toString() {
    return delegate.toString();
  }

}
