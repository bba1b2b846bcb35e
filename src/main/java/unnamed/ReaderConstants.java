package unnamed;

/**
 * Names shared by the reader and its page scripts: NAME is the script object the reader calls.
 */
public final class ReaderConstants {
    public static final String NAME = "kpw.ebook.EPub";

    private ReaderConstants() {
    }
}
