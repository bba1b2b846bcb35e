/*
 * Ties delivery of one result key in a SavedStateStore to lifecycle events. On start it registers
 * the callback and restorer under the key, then hands the callback any result for the key that is
 * already parsed or still raw in the pending bundle. On stop it drops the registration, and on
 * destroy it unregisters the key from the store.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RestoreObserver implements LifecycleObserver {

    public final SavedStateStore registry;
    public final String key;
    public final ResultHandler callback;
    public final ColorUtils2 restorer;

    public RestoreObserver(SavedStateStore savedStateStore, String key,
        ResultHandler callback, ColorUtils2 restorer) {
        this.registry = savedStateStore;
        this.key = key;
        this.callback = callback;
        this.restorer = restorer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
        SavedStateStore registry = this.registry;
        Map restoredKeys = registry.keyToCallback;
        LifecycleEvent onStartEvent = LifecycleEvent.ON_START;
        String key = this.key;
        if (onStartEvent == event) {
            Bundle bundle = registry.pendingResults;
            LinkedHashMap unconsumedKeys = registry.parsedPendingResults;
            restoredKeys.put(key, new RestoreEntry(this.callback, this.restorer));
            if (unconsumedKeys.containsKey(key)) {
                Object o = unconsumedKeys.get(key);
                // Removing the result before the callback runs keeps it from being delivered again
                // on a later start.
                unconsumedKeys.remove(key);
                this.callback.onResult(o);
            }
            ActivityResult pendingResult = (ActivityResult) LockUtil.getParcelableCompat(bundle, key);
            if (pendingResult != null) {
                bundle.remove(key);
                int id = pendingResult.resultCode;
                // The restorer turns the raw result into the callback's value from its data and
                // result code.
                this.callback.onResult(this.restorer.parseResult(pendingResult.data, id));
                return;
            }
        } else {
            if (LifecycleEvent.ON_STOP == event) {
                restoredKeys.remove(key);
                return;
            }
            if (LifecycleEvent.ON_DESTROY == event) {
                registry.unregister(key);
            }
        }
    }
}
