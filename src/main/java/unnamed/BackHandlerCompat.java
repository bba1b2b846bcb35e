/*
 * Wraps the platform back-gesture dispatcher: callers get an activity's dispatcher, register a
 * BackCallback through a wrapper, and later pass the returned wrapper back as the key to
 * unregister it.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackHandlerCompat {

    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * Keep the returned wrapper, because unregisterCallback needs it as its key.
     */
    public static OnBackInvokedCallback registerCallback(Object dispatcher, BackCallback callback) {
        Objects.requireNonNull(callback);
        BackCallbackWrapper compat = new BackCallbackWrapper(callback, (byte) 0);
        PlatformApi.registerBackCallback((OnBackInvokedDispatcher) dispatcher, compat);
        return compat;
    }

    public static void unregisterCallback(Object dispatcher, Object key) {
        OnBackInvokedCallback callback = PlatformApi.asBackInvokedCallback(key);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(callback);
    }
}
