package unnamed;

/**
 * Holders of the localized message bundles read for labels and log messages: messages (the
 * e-book utility strings, with get), Messages2 (the EPUB utility strings) and ResourceMessages
 * (the e-book utility strings, for licence text lines).
 */
public final class LogTag {

    /** The e-book utility strings, such as the time unit labels. */
    public static final Strings messages = new Strings("kpw.ebook.resource.eBookUtilMessages");

    /** The EPUB utility strings, such as the entry and image error messages. */
    public static final LocalizedStrings Messages2 = EPubMessages.messages;

    /** The e-book utility strings used to translate licence text lines. */
    public static final LocalizedStrings ResourceMessages = EBookUtilMessages.messages;

    private LogTag() {
    }

    /** A string bundle that also offers get as a short name for getString. */
    public static final class Strings extends LocalizedStrings {

        public Strings(String baseName) {
            super(baseName);
        }

        /** Same as getString: the translation of key, or key itself when there is none. */
        public final String get(String key) {
            return getString(key);
        }
    }
}
