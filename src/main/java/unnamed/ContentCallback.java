package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builder of a content payload (the ContentInfo builder role).
 */
public interface ContentCallback {
    void setFlags(int flags);

    void setExtras(Bundle extras);

    void setLinkUri(Uri uri);

    DropPayloadImpl build();
}
