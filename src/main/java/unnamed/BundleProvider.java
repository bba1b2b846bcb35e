/*
 * Declares a single method that supplies an Android Bundle on demand.
 */
package unnamed;

import android.os.Bundle;

public interface BundleProvider {
    Bundle provideBundle();
}
