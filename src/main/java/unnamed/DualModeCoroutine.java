/*
 * Runs one of two coroutine bodies, picked by the constructor through mode. In mode 0 it trims a
 * message and writes it as an error report while holding ErrorLogs.LOCK. In mode 1 it starts a
 * BatchFunction as an undispatched coroutine under a fresh parentless job, then blocks on the
 * scope's dispatcher until the job finishes and returns its value. Calls always go invoke, then
 * create for a fresh copy carrying the same mode inputs, then invokeSuspend on that copy. The
 * scope passed to invoke reaches invokeSuspend only in mode 1, through the copy's result field.
 */
package unnamed;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public final class DualModeCoroutine extends KindedBase implements BatchFunction {
    /**
     * 0 selects the error-report body and 1 the blocking-run body; create and invokeSuspend branch
     * on it, and every value other than 0 acts as 1.
     */
    public final byte mode;
    /**
     * In mode 0 this holds the Context set by the constructor. In mode 1 it holds the scope that
     * create stored, which invokeSuspend reads as a ValueSupplier for its context.
     */
    public Object result;
    /**
     * The message String in mode 0, the BatchFunction in mode 1.
     */
    public final Object input;

    public DualModeCoroutine(BatchFunction block, Completion completion) {
        super(2, completion);
        this.mode = 1;
        this.input = block;
    }

    public DualModeCoroutine(Context context, String message, Completion completion) {
        super(2, completion);
        this.mode = 0;
        this.result = context;
        this.input = message;
    }

    @Override
    public final Object invoke(Object supplier, Object continuation) {
        byte mode = this.mode;
        ValueSupplier scope = (ValueSupplier) supplier;
        Completion completion = (Completion) continuation;
        switch (mode) {
            // Mode 0 discards whatever invokeSuspend returns and always reports Unit; mode 1
            // returns the body's value.
            case 0:
                ((DualModeCoroutine)create(completion, scope)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return ((DualModeCoroutine)create(completion, scope)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Completion create(Completion continuation, Object result) {
        byte mode = this.mode;
        Object input = this.input;
        switch (mode) {
            case 0:
                DualModeCoroutine cont = new DualModeCoroutine((Context)this.result, (String)input, continuation);
                return cont;
            default:
                DualModeCoroutine cont2 = new DualModeCoroutine((BatchFunction)input, continuation);
                // Only the mode 1 copy keeps the scope, because only that body needs the scope's
                // context for its dispatcher.
                cont2.result = result;
                return cont2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte mode = this.mode;
            Object input = this.input;
            switch (mode) {
                case 0: {
                    // Rethrows the failure if the coroutine was resumed with one, before any lock
                    // is taken.
                    ColourUtils.throwOnFailure(result);
                    String separatorLine = ErrorLogs.SEPARATOR_LINE;
                    Context context = (Context)this.result;
                    String message = (String)input;
                    ReentrantLock lock = ErrorLogs.LOCK;
                    // Holding the lock across the trim and the report serialises writeReport with
                    // every other holder of ErrorLogs.LOCK.
                    lock.lock();
                    try {
                        // trims characters up to ' ' from both ends
                        int end = message.length() - 1;
                        boolean foundStart = false;
                        int start = 0;
                        // Example: "  ab " has end 4; start advances to 2 at 'a', then end drops
                        // to 3 at 'b', giving "ab". An all-blank message runs start past end and
                        // yields an empty string, and an empty message skips the loop entirely.
                        while (start <= end) {
                            boolean isWhitespace = message.charAt(!foundStart ? start : end) <= ' ';
                            if (!foundStart) {
                                if (!isWhitespace) {
                                    foundStart = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isWhitespace) {
                                    break;
                                }
                                end--;
                            }
                        }
                        ErrorLogs.writeReport(context, message.subSequence(start, end + 1).toString(), false);
                    } catch (Throwable e) {
                        try {
                            Log.i("ErrorLogger", "==> message=" + message);
                        } catch (Throwable logError) {
                            lock.unlock();
                            throw logError;
                        }
                    }
                    lock.unlock();
                    return Unit.INSTANCE;
                }
                default: {
                    ColourUtils.throwOnFailure(result);
                    CoroutineContext shadowContext = ((ValueSupplier)(this.result)).getValue();

                    // TYPE_ONE is the context key under which the dispatcher element is stored.
                    Dispatcher dispatcher = (Dispatcher)shadowContext.get(MultiRoleHelper.TYPE_ONE);

                    // A fresh job with no parent, so the block's failure or completion is tracked
                    // only through this job and not through the caller's job.
                    JobBase job = new JobBase(true) {
                    };
                    Object value = null;
                    job.attachParent(null);

                    BlockCoroutine coroutine = new BlockCoroutine(job, (BatchFunction)input, null, (byte)5);

                    CoroutineContext shadowContext2 = ColorUtils3.newCoroutineContext(EmptyContext.INSTANCE, dispatcher, true);
                    DefaultDispatcher dd = DispatcherRegistry.DEFAULT;

                    // DEFAULT is added only when the built context is not DEFAULT itself and holds
                    // no dispatcher element.
                    CoroutineContext shadowContext3 = shadowContext2 != dd && shadowContext2.get(MultiRoleHelper.TYPE_ONE) == null
                            ? shadowContext2.plus(dd)
                            : shadowContext2;
                    BuildersKt.LaunchedCoroutine acoroutine = new BuildersKt.LaunchedCoroutine(shadowContext3);
                    // UNDISPATCHED runs the block on the current thread until its first
                    // suspension, so a block that never suspends has already completed the job
                    // before the wait loop.
                    acoroutine.start(CoroutineStart.UNDISPATCHED, acoroutine, coroutine);

                    // A wait interrupted while the job is still pending is retried. The first wait
                    // that finishes returns its value directly.
                    while (job.getState() instanceof PendingState) {
                        try {
                            // lets the checked InterruptedException be caught below
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            value = ReaderUtils.runBlockingWithContext(dispatcher, new AwaitBlock(job, null, (byte)2));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return value;
                    }

                    // Reached when the job already left the pending state before or between waits,
                    // so its state is read directly instead of waiting.
                    Object state = job.getState();
                    if (!(state instanceof PendingState)) {
                        // A failed state rethrows its cause; any other completed state is
                        // unwrapped into the value.
                        if (state instanceof CompletedExceptionally) {
                            throw ((CompletedExceptionally)state).cause;
                        }
                        // Example: a normal completion state is unwrapped to the block's return
                        // value, which is then returned as the result.
                        value = ReaderUtils.unwrapValue(state);
                    } else {
                        PreconditionUtils.checkIncomplete("This job has not completed yet");
                    }
                    return value;
                }
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original object is thrown as is. The declared return type
     * only lets callers write throw sneakyThrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
