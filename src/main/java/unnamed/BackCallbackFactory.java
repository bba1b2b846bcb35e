/*
 * Creates the platform back callback as a BackCallbackAdapter bound to this registrar and the
 * given dispatcher.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackRegistrar {
    @Override
    public final OnBackInvokedCallback createCallback(BackDispatch callbackInvoker) {
        return new BackCallbackAdapter(this, callbackInvoker);
    }
}
