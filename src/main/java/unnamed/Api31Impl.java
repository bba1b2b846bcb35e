/*
 * Static pass-throughs to the platform ContentInfo.Builder, which needs API 31. One method creates
 * a builder from a clip and a source. The others set flags, extras or a link URI on a builder the
 * caller keeps.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * API 31 helpers over the platform ContentInfo builder.
 */
public final class Api31Impl {
    private Api31Impl() {
    }

    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }
}
