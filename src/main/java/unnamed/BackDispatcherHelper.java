/*
 * Connects back-press callbacks to a lazily built dispatcher and to the lifecycle of each
 * callback's owner. addCallback wraps a callback in a Registration and pushes it onto the front of
 * the registry's handler stack the first time it is seen. It then attaches a lifecycle observer
 * and keeps that observer's removal as a closeable on the callback. The registry is built on the
 * first getRegistry call through the synchronized lazy, so addCallback and registerCallbacks both
 * trigger its construction.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle.State;

import java.util.LinkedHashSet;

public final class BackDispatcherHelper {
    public final Runnable onBackPressed;
    public final SynchronizedLazy registryLazy;

    public BackDispatcherHelper(Runnable onBackPressed) {
        this.onBackPressed = onBackPressed;
        this.registryLazy = new SynchronizedLazy(new Initializer(this, (byte) 6));
    }

    public final void addCallback(LifecycleOwner lifecycleOwner, OnBackPressedCallback onBackPressedCallback) {
        LifecycleRegistry lifecycle = lifecycleOwner.getLifecycle();
        // Owners that are already destroyed get nothing: no registration, no observer and no
        // closeable.
        if (lifecycle.state != State.DESTROYED) {
            Registration activeCallback = new Registration(onBackPressedCallback, new LifecycleBackCallback(lifecycleOwner, onBackPressedCallback));
            onBackPressedCallback.handlers.add(activeCallback);
            // The registration is disabled before it enters the registry.
            activeCallback.setEnabled(false);
            BackCallbackRegistry callbacks = getRegistry().callbacks;
            // The set add returns false for a registration that is already present; that skips the
            // stack push, but the observer below is still attached.
            if (((LinkedHashSet) callbacks.registered).add(activeCallback)) {
                BackHandlerStack stack = (BackHandlerStack) callbacks.stack;
                if (activeCallback.registry != null) {
                    PreconditionUtils.illegalState(activeCallback, "' is already registered with a dispatcher", "Handler '");
                    return;
                }
                // addFirst puts the newest handler at the head of the stack. The registry field is
                // set right after, so a later push of the same registration trips the check above.
                stack.handlers.addFirst(activeCallback);
                activeCallback.registry = callbacks;
                stack.update();
            }
            MultiTypeLifecycleObserver observer = new MultiTypeLifecycleObserver(activeCallback, this, lifecycle);
            lifecycle.addObserver(observer);
            AutoCloseable closeable = () -> lifecycle.removeObserver(observer);
            onBackPressedCallback.closeables.add(closeable);
        }
    }

    public final BackDispatcher getRegistry() {
        return (BackDispatcher) this.registryLazy.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        // Two adapters for the same platform dispatcher are added, built with 0 and 1000000 and
        // added with second arguments 1 and 0.
        getRegistry().callbacks.add(new BackInvokedCallbackAdapter(dispatcher, 0), 1);
        getRegistry().callbacks.add(new BackInvokedCallbackAdapter(dispatcher, 1000000), 0);
    }
}
