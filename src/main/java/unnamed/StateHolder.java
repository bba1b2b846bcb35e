package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

/**
 * Where a book's cover image is read from when it is decoded: the archive entry, its open source,
 * the Context and the cancellation signal.
 */
public final class StateHolder {
    public final ArchiveEntryWrapper entry;
    public final EpubSource source;
    public final Context context;
    public final CancellationSignal cancellationSignal;

    public StateHolder(ArchiveEntryWrapper entry, EpubSource source, Context context, CancellationSignal cancellationSignal) {
        this.entry = entry;
        this.source = source;
        this.context = context;
        this.cancellationSignal = cancellationSignal;
    }
}
