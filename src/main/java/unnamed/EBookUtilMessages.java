/*
 * Localized string table bound to the kpw.ebook.resource.eBookUtilMessages base name and exposed
 * through one shared static instance.
 */
package unnamed;

public final class EBookUtilMessages extends LocalizedStrings {
    public static final EBookUtilMessages messages = new EBookUtilMessages("kpw.ebook.resource.eBookUtilMessages");

    public EBookUtilMessages(String baseName) {
        super(baseName);
    }
}
