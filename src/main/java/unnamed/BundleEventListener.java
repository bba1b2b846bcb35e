package unnamed;

import android.os.Bundle;

/**
 * Callbacks for reads, changes and requests on Bundle keys; a listener overrides the ones it
 * handles.
 */
public interface BundleEventListener {
    default void onBundleChanged(Bundle bundle, String key, boolean append) {
    }

    default void onBundleRead(Bundle bundle, String key, boolean remove) {
    }

    default void onDone() {
    }

    default void onRequest(String key, PagerState pagerState) {
    }
}
