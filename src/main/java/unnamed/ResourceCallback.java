/*
 * Callback for a resource lookup: a state change, a resolved Uri with its MIME type, or an error
 * message.
 */
package unnamed;

import android.net.Uri;

public interface ResourceCallback {
    void onStateChanged(String originalUri, RootFolderBuilder dialog, boolean needsReload);
    void onUriResolved(Uri resolvedUri, String mimeType);
    void onError(String errorMessage);
}
