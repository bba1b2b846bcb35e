package unnamed;

import kpw.ebook.activity.EPubReader;

/**
 * Error shown when the reader ran out of memory loading its book, or a page of the given length.
 */
public final class OutOfMemoryNotice extends RuntimeException {
    public final int length;

    public OutOfMemoryNotice(EPubReader reader) {
        this(reader, -1);
    }

    public OutOfMemoryNotice(EPubReader reader, int length) {
        super(length >= 0
                ? "Out of memory loading a page of " + length + " characters of " + reader.bookFilePath
                : "Out of memory loading " + reader.bookFilePath);
        this.length = length;
    }
}
