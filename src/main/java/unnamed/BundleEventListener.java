package unnamed;

import android.os.Bundle;

/**
 * Callbacks for reads, changes and requests on Bundle keys.
 */
public interface BundleEventListener {
    void onBundleChanged(Bundle bundle, String key, boolean append);

    void onBundleRead(Bundle bundle, String key, boolean remove);

    void onDone();

    void onRequest(String key, PagerState pagerState);
}
