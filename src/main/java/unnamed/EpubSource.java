package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.InputStream;

/**
 * An EPUB archive opened for reading by path: walks its entries, finds entries by name and opens
 * them as streams. I/O failures are reported in the ResultHolder given (ioError).
 */
public abstract class EpubSource implements Closeable {
    /**
     * Path (or document URI) of the archive.
     */
    public String path;

    /**
     * The next entry in archive order; restart goes back to the first. Null at the end or when the
     * archive cannot be read.
     */
    public abstract ArchiveEntryWrapper getNextEntry(Context context, ResultHolder result, boolean restart);

    /**
     * The first entry whose name is one of names (tried in order), or null.
     */
    public abstract ArchiveEntryWrapper findEntry(Context context, CancellationSignal signal, ResultHolder result, String... names);

    /**
     * Opens the named entry, or null when it is missing or cannot be read.
     */
    public abstract InputStream openStream(Context context, String name, CancellationSignal signal, ResultHolder result);

    @Override
    public abstract void close();

    /**
     * getNextEntry with defaults: bit 2 of defaults leaves result null, bit 4 leaves restart off
     * (so a call without bit 4 starts from the first entry).
     */
    public static ArchiveEntryWrapper nextEntry(EpubSource source, Context context, ResultHolder result, int defaults) {
        if ((defaults & 2) != 0)
            result = null;
        boolean restart = (defaults & 4) == 0;
        return source.getNextEntry(context, result, restart);
    }
}
