/*
 * Lifecycle callback for a ScreenFragment whose byte type picks the work. Type 0 restores the
 * fragment's saved-state registry from its saved Bundle. Any other type records the host activity
 * and announces it to each registered host listener.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

public final class StateRestorer extends LifecycleCallback {
    public final byte type;
    public final ScreenFragment owner;

    public StateRestorer(ScreenFragment fragment, byte type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final void dispatchStateEvent() {
        switch (this.type) {
            case 0:
                ScreenFragment fragment = this.owner;
                fragment.savedStateController.performAttach();
                LockUtil.attachStateHandles(fragment);
                Bundle bundle = fragment.savedState;
                Bundle bundle2 = null;
                Bundle bundle3 = bundle != null ? bundle.getBundle("registryState") : null;
                SavedStateStore store = (SavedStateStore) fragment.savedStateController.registry;
                LifecycleHost lifecycleHost = store.owner;
                if (!store.attached) {
                    store.attach();
                }
                // Restoring requires the owner's lifecycle to be below STARTED and may happen only
                // once; a breach of either rule goes to the PreconditionUtils throw helpers.
                if (lifecycleHost.lifecycle().state.compareTo(LifecycleState.STARTED) < 0) {
                    if (!store.restored) {
                        if (bundle3 != null && bundle3.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                            bundle2 = BundleUtils.readSavedState(bundle3, "androidx.lifecycle.BundlableSavedStateRegistry.key");
                        }
                        // restored is set even when no nested state was found, so restoredState
                        // may be null and a second call takes the already-restored branch.
                        store.restoredState = bundle2;
                        store.restored = true;
                        return;
                    }
                    PreconditionUtils.throwIllegalState("SavedStateRegistry was already restored.");
                    return;
                }
                PreconditionUtils.throwIllegalStateFor(lifecycleHost.lifecycle().state, "performRestore cannot be called when owner is ");
                return;
            default:
                ScreenFragment fragment2 = this.owner;
                ObserverHolder holder = fragment2.hostObservers;
                HostActivity activity = (HostActivity) (holder.current = fragment2.hostCallbacks.activity);
                // Iterating the CopyOnWriteArraySet walks a snapshot, so listeners added or
                // removed during a callback do not change this loop.
                for (HostListener listener : (CopyOnWriteArraySet<HostListener>) holder.observers) {
                    listener.onHostAvailable(activity);
                }
                return;
        }
    }
}
