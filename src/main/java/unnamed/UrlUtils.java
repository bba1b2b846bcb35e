package unnamed;

import android.text.util.Linkify;

/**
 * Link kinds accepted for dictionary URLs: web URLs.
 */
public final class UrlUtils {
    public static final int flags = Linkify.WEB_URLS;

    private UrlUtils() {
    }
}
