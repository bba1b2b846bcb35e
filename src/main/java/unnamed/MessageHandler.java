/*
 * Handles messages according to the kind chosen at construction: dialog button clicks and
 * dismissals, hiding the reader's system UI, advancing a scan id and scheduling a scan, or
 * clearing a shared flag. The target's expected type depends on kind, so each kind must be paired
 * with a matching target.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.EPubReader;

public final class MessageHandler extends Handler {

    public final byte kind;
    public Object target;

    public MessageHandler(Object target, Looper looper, byte kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Uses kind 0 without a target, so target must be set before any button message arrives.
     */
    public MessageHandler() {
        super();
        kind = 0;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                switch (msg.what) {
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                    // A button message carries the listener in obj, and the listener is passed the
                    // dialog that target holds weakly.
                    case DialogInterface.BUTTON_POSITIVE: {
                        ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) target).get(), msg.what);
                        break;
                    }
                    case 1: {
                        ((DialogInterface) msg.obj).dismiss();
                    }
                }
                break;
            }
            case 1: {
                EPubReader state = (EPubReader) target;
                state.hideSystemUi();
                break;
            }
            case 2: {
                ResultHolder lock = DocumentState.lock;
                DocumentState state = (DocumentState) target;
                synchronized (lock) {
                    Object value = lock.value;
                    long id = ((Number) value).longValue();
                    Object obj = msg.obj;
                    // Only a message whose obj matches the current id has any effect. For example,
                    // with id 4 and obj 4, the id becomes 5, pending what=1 messages are removed
                    // and a scan is scheduled with id 5. A stale obj of 3 is ignored.
                    if (id == (long) obj) {
                        long newId = id + 1L;
                        lock.value = newId;
                        removeMessages(1);
                        ScanStateCleaner.abandonLock = new ReentrantLock(true);
                        ScanStateCleaner.scheduleAbandonedBlockedScan(state.context, newId, state.directoryPath, state.docPath);
                    }
                }
                break;
            }
            default: {
                StateResetter resetter = (StateResetter) target;
                synchronized ((ResultHolder) resetter.resultHolder) {
                    ((ResultHolder) resetter.resultHolder).value = Boolean.FALSE;
                }
                break;
            }
        }
    }
}
