package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Reads the package document of the book being written from inside its EPUB, where the archive's
 * container.xml points.
 */
public final class UriAccess extends OpfBookParser {
    public final OpfBook book;

    public UriAccess(OpfBook book) {
        super(book, true);
        this.book = book;
    }

    /**
     * The stream of the OPF entry, or null when the book has none; the opened source goes into
     * holder, so the caller closes it after the stream.
     */
    @Override
    public InputStream openStream(Context context, BooleanHolder2 holder) {
        EpubSource source = LockUtil.openSource(context, this.book.params.getBookDoc().getLocation());
        holder.value = source;
        ArchiveEntryWrapper entry = EpubMetadata.findOpfEntry(context, source, null, null);
        if (entry == null) {
            return null;
        }
        return source.openStream(context, entry.getName2(), null, null);
    }
}
