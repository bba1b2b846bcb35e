package unnamed;

import android.os.Bundle;

/**
 * An adapter whose rows are bundles, readable by position.
 */
public interface BundleItemAdapter {
    Bundle getItemBundle(int position);
}
