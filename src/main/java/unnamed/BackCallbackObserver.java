/*
 * Lifecycle observer that, when its owner reaches ON_CREATE, takes the activity's
 * OnBackInvokedDispatcher and hands it to the helper, which registers its back callbacks; every
 * other event is ignored.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackObserver implements LifecycleObserver {
    public final BackDispatcherHelper callback;
    public final EventSource activity;

    public BackCallbackObserver(final BackDispatcherHelper callback, final EventSource activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(final LifecycleOwner lifecycleOwner, final LifecycleEvent lifecycleEvent) {
        if (lifecycleEvent == LifecycleEvent.ON_CREATE) {
            final OnBackInvokedDispatcher onBackInvokedDispatcher = this.activity.getOnBackInvokedDispatcher();
            // Throws NullPointerException if the activity has no dispatcher, so nothing is
            // registered in that case.
            onBackInvokedDispatcher.getClass();
            this.callback.registerCallbacks(onBackInvokedDispatcher);
        }
    }
}
