/*
 * Receives a book-removal job's progress, outcome and failure on behalf of an ELibraryFragment.
 * Each callback first returns if the fragment's loader state is destroyed. Progress rewrites the
 * fragment's status text; the outcome or a failure clears mRemovingBooks before reloading the list
 * or showing a message.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.text.MessageFormat;

import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

/**
 * Callback of removing books from the library: shows the progress, then reloads the list; a
 * failure is shown in the list's place.
 */
public final class RemoveBooksCallback extends ProgressHandler {
    public final ELibraryFragment fragment;

    public RemoveBooksCallback(ELibraryFragment fragment) {
        // The owner is connection id 0 of the loader state, and its handler is passed on to
        // ProgressHandler.
        super(fragment.getLoaderState().getConnectionId(0), (Handler) fragment.getLoaderState().handler);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Bundle progress) {
        ELibraryFragment f = this.fragment;
        if (f.getLoaderState().destroyed || progress == null) {
            return;
        }
        // MessageFormat fills the string's {0} and {1} with currentNum and totalNum, for example 3
        // and 10.
        f.clearState(MessageFormat.format(f.getString(R.string.kpw_ebook_activity_message_updateProgress),
                progress.getInt("currentNum"), progress.getInt("totalNum")));
    }

    @Override
    public final void onUpdate(Bundle result) {
        ELibraryFragment f = this.fragment;
        if (f.getLoaderState().destroyed) {
            return;
        }
        f.mRemovingBooks = false;
        // A null result or a missing success key counts as failure, because getBoolean returns
        // false for an absent key.
        if (result != null && result.getBoolean("success")) {
            f.loadBooks(false, true);
        } else {
            ELibraryFragment.showStatusMessage(f, R.string.kpw_ebook_activity_message_updatesFailed, null, 4);
        }
    }

    @Override
    public final void onError(Throwable error) {
        ELibraryFragment f = this.fragment;
        if (f.getLoaderState().destroyed) {
            return;
        }
        f.mRemovingBooks = false;
        ELibraryFragment.showStatusMessage(f, R.string.kpw_util_activity_message_loadError, error, 4);
    }
}
