package unnamed;

/**
 * Thrown when a book would be written into the folder that already holds it.
 */
public final class SameFolderException extends RuntimeException {
    public SameFolderException() {
        super("The output folder is the folder of the book");
    }
}
