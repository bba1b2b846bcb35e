/*
 * Stands in for an EPUB archive that could not be opened. It keeps the path and the failure, and
 * every lookup returns null as an unreadable archive would. Closing does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.io.InputStream;

/**
 * EpubSource of an archive that failed to open: it has no entries and keeps the error.
 */
public final class EpubSourceError extends EpubSource {
    /**
     * Set from the constructor; the methods here never read it or write it into a ResultHolder.
     */
    public final Throwable error;

    public EpubSourceError(String path, Throwable error) {
        super();
        this.path = path;
        this.error = error;
    }

    @Override
    public final ArchiveEntryWrapper getNextEntry(Context context, ResultHolder result, boolean restart) {
        return null;
    }

    @Override
    public final ArchiveEntryWrapper findEntry(Context context, CancellationSignal signal, ResultHolder result, String... names) {
        return null;
    }

    @Override
    public final InputStream openStream(Context context, String name, CancellationSignal signal, ResultHolder result) {
        return null;
    }

    @Override
    public final void close() {
    }
}
