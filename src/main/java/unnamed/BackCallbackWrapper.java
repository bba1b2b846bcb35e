package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * Platform back callback around a project object; kind 0 hands the back press to the activity
 * delegate (BackCallback).
 */
public final class BackCallbackWrapper implements OnBackInvokedCallback {
    public final Object target;
    public final byte kind;

    public BackCallbackWrapper(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((BackCallback) this.target).onBackPressed();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
