package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.ELibraryFragment;

/**
 * Base of the library fragment's query callbacks: results come back under the fragment's service
 * connection, and a final result (onUpdate) is handed to onResult unless a subclass takes onUpdate.
 */
public abstract class LibraryBaseCallback extends ResultCallback2 {
    public final ELibraryFragment host;

    public LibraryBaseCallback(ELibraryFragment fragment) {
        super(fragment.getLoaderState().getConnectionId(0), fragment.getLoaderState().handler);
        this.host = fragment;
    }

    @Override
    public void onUpdate(Bundle result) {
        onResult(result);
    }

    /**
     * Whether the fragment is still attached to its activity.
     */
    public final boolean isAttached() {
        return host.isAdded();
    }

    /**
     * Whether the fragment's service connection is still open.
     */
    public final boolean isActive() {
        return !host.getLoaderState().closed;
    }
}
