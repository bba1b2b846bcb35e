package unnamed;

import android.webkit.MimeTypeMap;
import java.util.Locale;

/**
 * Static MIME type lookups by file extension, for manifest items of exported books.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /**
     * Whether the path ends in an extension with a known MIME type (an image type when imageOnly
     * is set).
     */
    public static boolean hasKnownExtension(String path, boolean imageOnly) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/') || dot == path.length() - 1) {
            return false;
        }
        String type = mimeTypeOf(path.substring(dot));
        return type != null && (!imageOnly || type.startsWith("image/"));
    }

    /** The MIME type of an extension such as ".png" or "png", or null when unknown. */
    public static String mimeTypeOf(String extension) {
        String name = extension.startsWith(".") ? extension.substring(1) : extension;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.toLowerCase(Locale.ROOT));
    }
}
