package unnamed;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook.activity.BookListFragment;
import kpw.ebook0.R;

/**
 * Callback of saving a book list (saved query): the saved list is loaded back into the fragment and
 * handed to its host as the fragment's result; a failed save re-enables editing and shows a warning.
 */
public final class SaveResultCallback extends ResultCallback2 {
    public final BookListFragment fragment;
    public final boolean flag;
    public final boolean success;

    public SaveResultCallback(BookListFragment fragment, boolean flag, boolean success) {
        super(fragment.getLoaderState().getConnectionId(0), (Handler) fragment.getLoaderState().handler);
        this.fragment = fragment;
        this.flag = flag;
        this.success = success;
    }

    /** The result holds the saved list under "query"; none means nothing was saved. */
    @Override
    public final void onUpdate(Bundle result) {
        BookListFragment f = this.fragment;
        if (f.getLoaderState().destroyed) {
            return;
        }
        Bundle saved = result != null ? result.getBundle("query") : null;
        if (saved == null) {
            onError(null);
            return;
        }
        f.loadBundle(saved);
        if (f.callbacks != null) {
            f.callbacks.onFragmentResult(saved, this.flag, this.success);
        }
    }

    @Override
    public final void onError(Throwable error) {
        BookListFragment f = this.fragment;
        if (f.getLoaderState().destroyed) {
            return;
        }
        f.isEditable = true;
        f.updateEnabledState();
        f.viewDock.showWarning(f.getString(R.string.kpw_ebook_activity_message_updatesFailed), error);
    }
}
