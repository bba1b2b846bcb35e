/*
 * Adapts a HostActivity to several owner interfaces by forwarding each call to that activity: view
 * lookup, the decor-view check, the support context, the model store and the registry held in its
 * emojiCallback field. The constructor uses the no-argument Handler, which binds to the calling
 * thread's Looper, so the delegate must be built on a thread that has one.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

public final class ActivityDelegate extends ReaderUtils implements ModelStoreOwner, BackDispatcherOwner, StateRegistryOwner, AttachListener {
    public final HostActivity activity;
    public final HostHelper helper;
    public final Handler handler;
    public final HostActivity viewModelStoreOwner;
    public final HostActivity savedStateOwner;

    public ActivityDelegate(HostActivity activity) {
        this.activity = activity;
        Handler handler = new Handler();

        this.viewModelStoreOwner = activity;
        this.savedStateOwner = activity;
        this.handler = handler;
        this.helper = new HostHelper();
    }

    @Override
    public final View findView(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public final boolean hasView() {
        Window window = this.activity.getWindow();
        // True only after the window exists and its decor view has been created; peekDecorView,
        // unlike getDecorView, never creates it.
        return window != null && window.peekDecorView() != null;
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final BackDispatcherHelper getSupportContext() {
        return this.activity.getSupportContext();
    }

    public final CallbackHost getSettings() {
        // Throws ClassCastException if the controller's callbackHost is not a CallbackHost.
        return (CallbackHost) this.activity.controller.callbackHost;
    }

    @Override
    public final ModelStore getViewModelStore() {
        return this.activity.getModelStore();
    }

    @Override
    public final EmojiCallback getSavedStateRegistry() {
        return this.activity.emojiCallback;
    }
}
