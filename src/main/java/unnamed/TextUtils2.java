package unnamed;

import java.util.Locale;

/**
 * Static check whether a path or URI names an EPUB file.
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /** Whether the path (or URI string) ends in ".epub", ignoring case. */
    public static boolean isEpubFile(Object location) {
        return location != null && String.valueOf(location).toLowerCase(Locale.ROOT).endsWith(".epub");
    }
}
