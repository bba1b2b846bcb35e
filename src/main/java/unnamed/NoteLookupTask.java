/*
 * Converts one footnote's HTML entities on the service side and stores the text in a Bundle under
 * "popupContent", which NoteLookupCallback reads to fill the note popup, falling back to the raw
 * content when that text is null.
 */
package unnamed;

import android.os.Bundle;

import kpw.ebook.service.BookServiceBase;
import kpw.ebook.service.EBookService;

/** Service task that converts a footnote's HTML content for the note popup of one document. */
public final class NoteLookupTask extends QueuedTask {

    public Bundle result;

    public final EBookService service;

    public final int documentId;

    public final String content;

    public NoteLookupTask(final EBookService service, final int documentId, final String content,
            final NoteLookupCallback callback) {
        super(service, callback, false);
        this.service = service;
        this.documentId = documentId;
        this.content = content;
    }

    @Override
    public final void execute() {
        // The key must match the one NoteLookupCallback reads.
        this.result = new Bundle();
        this.result.putString("popupContent",
                BookServiceBase.convertHtmlEntities(this.documentId, null, this.service, this.content));
    }

    @Override
    public final Bundle getResult() {
        // Null until execute has run.
        return this.result;
    }
}
