package unnamed;

import java.io.IOException;

/**
 * Failure to write a book file because its path is read-only; path names the file for the read-only dialog.
 */
public final class BookPathException extends IOException {
    public final String path;

    public BookPathException(String path) {
        super(path);
        this.path = path;
    }
}
