/*
 * Unregisters a network callback from the ConnectivityManager and logs a debug line first, but
 * only while the shared BooleanHolder flag is true. The flag is read when unregister runs, not
 * captured at construction.
 */
package unnamed;
import kotlin.Unit;

import android.net.ConnectivityManager;

public final class NetworkCallbackUnregister implements UnregisterAction {
    public final BooleanHolder mState;
    public final ConnectivityManager mConnectivityManager;
    public final NetworkStateCallback mNetworkCallback;

    public NetworkCallbackUnregister(final BooleanHolder mState, final ConnectivityManager mConnectivityManager, final NetworkStateCallback mNetworkCallback) {
        this.mState = mState;
        this.mConnectivityManager = mConnectivityManager;
        this.mNetworkCallback = mNetworkCallback;
    }

    @Override
    public final Object unregister() {
        if(this.mState.value) {
            final LogSink logSink = LogSink.get();
            logSink.debug(NetworkConstraintLog.TAG, "NetworkRequestConstraintController unregister callback");
            this.mConnectivityManager.unregisterNetworkCallback(this.mNetworkCallback);
        }
        // Returns Kotlin's Unit value whether or not anything was unregistered.
        return Unit.INSTANCE;
    }
}
