/*
 * A platform back input that registers with the window's back dispatcher only while enabled and
 * passes each gesture phase to its registry's handler stack. BackCallbackRegistry.add sets
 * registry before the first setEnabled call, so registry is set before any callback can arrive.
 */
package unnamed;

import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * A platform back input: registered with the window's back dispatcher at the given priority while
 * enabled, it hands back gestures and presses to its registry's handler stack.
 */
public final class BackInvokedCallbackAdapter implements OnBackAnimationCallback {
    public final OnBackInvokedDispatcher dispatcher;
    public final int platformPriority;
    public BackCallbackRegistry registry;
    /**
     * Priority within the registry, where only 1 enables the input; platformPriority is the
     * separate value handed to the dispatcher.
     */
    public int inputPriority;
    public boolean enabled;

    public BackInvokedCallbackAdapter(OnBackInvokedDispatcher dispatcher, int platformPriority) {
        this.dispatcher = dispatcher;
        this.platformPriority = platformPriority;
    }

    public final void setEnabled(boolean enabled) {
        // Returning on no change keeps register and unregister calls paired.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            this.dispatcher.registerOnBackInvokedCallback(this.platformPriority, this);
        } else {
            this.dispatcher.unregisterOnBackInvokedCallback(this);
        }
    }

    @Override
    public final void onBackStarted(android.window.BackEvent backEvent) {
        this.registry.stack.onGestureStarted(new BackEvent(backEvent));
    }

    @Override
    public final void onBackProgressed(android.window.BackEvent backEvent) {
        this.registry.stack.onGestureProgressed(new BackEvent(backEvent));
    }

    @Override
    public final void onBackCancelled() {
        this.registry.stack.onGestureCancelled();
    }

    @Override
    public final void onBackInvoked() {
        // The stack sends this to the gesture's handler, else the newest active one, else the
        // fallback.
        this.registry.stack.onBackPressed();
    }
}
