/*
 * Shared LocalizedStrings instance bound to the kpw.ebook.resource.eLibraryMessages resource path.
 */
package unnamed;

public final class ELibraryResources extends LocalizedStrings {
    public static final ELibraryResources INSTANCE = new ELibraryResources("kpw.ebook.resource.eLibraryMessages");

    public ELibraryResources(String path) {
        super(path);
    }
}
