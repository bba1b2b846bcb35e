package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Reads the package document of the book being written by its known path in the archive (the
 * export's opfHref), for the second OPF that is written.
 */
public final class PathAccess extends OpfBookParser {
    public final OpfBook book;

    public PathAccess(OpfBook book) {
        super(book, false);
        this.book = book;
    }

    /**
     * The stream of the OPF at opfHref, or null when the path is not known or not found; the
     * opened source goes into holder, so the caller closes it after the stream.
     */
    @Override
    public InputStream openStream(Context context, BooleanHolder2 holder) {
        String opfHref = this.book.params.opfHref;
        if (opfHref == null) {
            return null;
        }
        EpubSource source = LockUtil.openSource(context, this.book.params.getBookDoc().getLocation());
        holder.value = source;
        return source.openStream(context, opfHref, null, null);
    }
}
