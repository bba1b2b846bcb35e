package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Static locale helpers: language tags to locales and the set of known language codes.
 */
public final class LocaleUtils {

    /** The ISO 639 language codes the platform knows, in its order. */
    public static final LinkedHashSet KNOWN_LOCALES = new LinkedHashSet(Arrays.asList(Locale.getISOLanguages()));

    private LocaleUtils() {
    }

    /** The locale of a language tag such as "en", "en-GB" or "en_GB". */
    public static Locale toLocale(String code) {
        return Locale.forLanguageTag(code.trim().replace('_', '-'));
    }

    /** Same as toLocale; null for a blank code. */
    public static Locale parseLocale(String code) {
        if (code == null || code.trim().length() == 0) {
            return null;
        }
        return toLocale(code);
    }
}
