/*
 * Supplies feature names and a Chromium boundary statics interface.
 */
package unnamed;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;

public interface BoundaryFeatures {

    String[] getFeatureNames();

    StaticsBoundaryInterface getStatics();
}
