/*
 * Runs a coroutine whose lifecycle drives a shared CompletionState, and forwards state, await,
 * value conversion and child iteration to that state. Cancellation reaches the state through
 * tryCancel before the base class acts, and normal completion completes the state with null.
 * registerHandler fills the state's close-handler slot with compare-and-swap, so among concurrent
 * callers only one handler is installed. A late caller finds either the closed marker, which it
 * claims and runs at once, or a reason to fail.
 */
package unnamed;
import kotlinx.coroutines.internal.Symbol;
import kotlin.Unit;

import java.util.concurrent.CancellationException;

import sun.misc.Unsafe;

public final class ContinuationJob extends BaseCoroutine implements JobHandle, ValueFunction {

    public final CompletionState state;

    public ContinuationJob(CoroutineContext context, CompletionState state) {
        super(context, true);
        this.state = state;
    }

    @Override
    public final void onCancelled(Throwable cause, boolean handled) {
        // If the state rejects the cancel and the base class did not handle the cause, the
        // exception goes to the context's exception handler.
        if (!this.state.tryCancel(cause, false) && !handled) {
            CornerCalculator.handleException(context, cause);
        }
    }

    @Override
    public final Object apply(Completion completion, Object arg) {
        return this.state.applyTo(completion, arg);
    }

    @Override
    public final void onCompleted(Object result) {
        // The Unit result carries no value; the state is completed with null.
        Unit unit = (Unit) result;
        this.state.complete(null);
    }

    // Installs the close handler once; invokes it right away if the state is already closed.
    public final void registerHandler(ResultAdapter handler) {
        CompletionState state = this.state;
        long offset = CompletionState.CLOSE_HANDLER_OFFSET;
        Unsafe unsafe;
        // Tries to swap an empty slot for the handler. A failed swap retries only while the slot
        // still reads null, so a spurious failure does not end the attempt.
        do {
            unsafe = UnsafeHolder.UNSAFE;
            if (unsafe.compareAndSwapObject(state, CompletionState.CLOSE_HANDLER_OFFSET, null, handler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(state, offset) == null);
        Object current;
        // The slot already holds something. If it is the CLOSED marker, the code tries to swap it
        // for INVOKED and then calls the handler with the state's close cause; losing that swap
        // makes it read the slot again.
        while (true) {
            current = UnsafeHolder.UNSAFE.getObjectVolatile(state, offset);
            Symbol closed = ChannelSymbols.CLOSE_HANDLER_CLOSED;
            if (current != closed) {
                break;
            }
            Symbol invoked = ChannelSymbols.CLOSE_HANDLER_INVOKED;
            Unsafe unsafe1;
            do {
                unsafe1 = UnsafeHolder.UNSAFE;
                if (unsafe1.compareAndSwapObject(state, CompletionState.CLOSE_HANDLER_OFFSET, closed, invoked)) {
                    handler.handle(state.getCloseCause());
                    return;
                }
            } while (unsafe1.getObjectVolatile(state, offset) == closed);
        }
        // Otherwise the slot holds INVOKED or another handler, and registration fails with a
        // message saying which.
        if (current == ChannelSymbols.CLOSE_HANDLER_INVOKED) {
            PreconditionUtils.fail("Another handler was already registered and successfully invoked");
            return;
        }
        PreconditionUtils.failWith(current, "Another handler is already registered: ");
    }

    @Override
    public final Object getState() {
        return this.state.getState();
    }

    @Override
    public final Object convert(Object value) {
        return this.state.convertValue(value);
    }

    @Override
    public final ChildIterator iterator() {
        return new ChildIterator(this.state);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // A job that is already cancelled ignores the call. A null cause is replaced by a
        // JobCancellationException built from this job's message.
        if (isCancelled()) {
            return;
        }
        cancelInternal(cause == null ? new JobCancellationException(cancellationExceptionMessage(), null, this) : cause);
    }

    @Override
    public final Object await(AwaitContinuation continuation) {
        return CompletionState.awaitValue(this.state, continuation);
    }

    @Override
    public final void cancelInternal(CancellationException cause) {
        // The state is cancelled first, with true as the second argument, whereas onCancelled
        // passes false.
        this.state.tryCancel(cause, true);
        cancelImpl(cause);
    }
}
