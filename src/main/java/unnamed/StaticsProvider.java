package unnamed;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;

/**
 * Source of the WebView support-library statics (the WebViewProviderFactory role).
 */
public interface StaticsProvider {
    StaticsBoundaryInterface getStatics();
}
