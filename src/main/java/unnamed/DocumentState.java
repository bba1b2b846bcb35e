package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

/**
 * Watchdog of a book scan: each document's import is begun and ended here; an import that has not
 * ended within the timeout has its scan abandoned (through a MessageHandler of kind 2), and its
 * late end then stops the scan with an AbortException.
 */
public final class DocumentState {
    /**
     * The current sequence (a Long); beginning and ending an import and the timeout each advance it.
     */
    public static final ResultHolder lock = new ResultHolder(0L);

    public final Context context;
    public final long timeout;
    public final String directoryPath;
    /**
     * The document being imported; read when its timeout fires.
     */
    public String docPath;
    public final MessageHandler handler;

    public DocumentState(final Context context, final long timeout, final String directoryPath) {
        this.context = context;
        this.timeout = timeout;
        this.directoryPath = directoryPath;
        this.handler = new MessageHandler(this, Looper.getMainLooper(), (byte) 2);
    }

    /**
     * Starts the timeout of the document's import and returns the sequence that end expects.
     * The scan id is not read.
     */
    public final long begin(final String scanId, final BookEntry entry) {
        synchronized (lock) {
            docPath = entry.getPath();
            final long sequence = (Long) lock.value + 1L;
            lock.value = sequence;
            handler.removeMessages(1);
            final Message message = Message.obtain();
            message.what = 1;
            message.obj = sequence;
            handler.sendMessageDelayed(message, timeout);
            return sequence;
        }
    }

    /**
     * Ends the import begun with this sequence. When the timeout fired meanwhile (or another scan
     * moved the sequence on) the scan is stopped; otherwise the pending timeout is dropped.
     * Sequences of 0 or less are ignored.
     */
    public final void end(final long sequence) {
        if (sequence > 0) {
            synchronized (lock) {
                if (sequence != (Long) lock.value) {
                    throw new AbortException(docPath);
                }
                handler.removeMessages(1);
                lock.value = sequence + 1L;
            }
        }
    }
}
