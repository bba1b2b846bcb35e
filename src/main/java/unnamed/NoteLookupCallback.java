package unnamed;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook.activity.EPubReader;

/** Fills a note popup with the content a {@link NoteLookupTask} converted, or the raw content. */
public final class NoteLookupCallback extends ResultCallback2 {

    public final EPubReader reader;

    public final PopupDialog dialog;

    public final String content;

    public NoteLookupCallback(final EPubReader reader, final PopupDialog dialog, final String content) {
        super(reader.getServiceHandler().getSerialAccessor(0),
                (Handler) reader.getServiceHandler().handler);
        this.reader = reader;
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public final void onUpdate(final Bundle result) {
        if (!this.reader.getServiceHandler().closed) {
            // Conversion gives null on failure; the raw content is shown then.
            final String converted = result == null ? null : result.getString("popupContent");
            this.dialog.setPopupContent(converted != null ? converted : this.content);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        if (!this.reader.getServiceHandler().closed) {
            this.dialog.setPopupContent(this.content);
        }
    }
}
