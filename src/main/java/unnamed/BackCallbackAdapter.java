/*
 * Adapts the platform predictive-back callback to BackCallback2, wrapping each BackEvent in a new
 * BackEventWrapper. Invoke is always forwarded, as onStart.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {

    public final BackCallbackFactory _owner;
    public final BackCallback2 _callback;

    public BackCallbackAdapter(BackCallbackFactory owner, BackCallback2 callback) {
        _owner = owner;
        _callback = callback;
    }

    @Override
    public void onBackCancelled() {
        // Cancel, progress and start are forwarded only while the owning factory still holds a
        // callback; once it is cleared, these events are dropped.
        if (_owner.callback != null) {
            _callback.onStop();
        }
    }

    @Override
    public void onBackInvoked() {
        _callback.onStart();
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        if (_owner.callback != null) {
            BackEventWrapper event = new BackEventWrapper(backEvent);
            _callback.onBackProgressed(event);
        }
    }

    @Override
    public void onBackStarted(BackEvent backEvent) {
        if (_owner.callback != null) {
            BackEventWrapper event = new BackEventWrapper(backEvent);
            _callback.onBackStarted(event);
        }
    }
}
