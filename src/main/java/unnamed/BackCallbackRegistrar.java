/*
 * Registers one back-invocation callback that forwards to the given BackDispatch's onStart, using
 * the dispatcher found from a view, and unregisters it later. The callback field doubles as the
 * registered flag, so register does nothing while it is set.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public class BackCallbackRegistrar {
    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(BackDispatch dispatch) {
        return dispatch::onStart;
    }

    public void register(BackDispatch dispatch, View view, boolean isDarkTheme) {
        if (callback != null) return;
        final OnBackInvokedDispatcher d = view.findOnBackInvokedDispatcher();
        if (d != null) {
            final int priority = isDarkTheme
                    ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                    : OnBackInvokedDispatcher.PRIORITY_DEFAULT;
            // The field is set only when a dispatcher exists, so a register call made without one
            // can succeed later; isDarkTheme selects overlay priority.
            d.registerOnBackInvokedCallback(priority, callback = createCallback(dispatch));
        }
    }

    public void unregister(View view) {
        if (callback != null) {
            final OnBackInvokedDispatcher d = view.findOnBackInvokedDispatcher();
            if (d != null) {
                d.unregisterOnBackInvokedCallback(callback);
                callback = null;
            }
        }
    }
}
