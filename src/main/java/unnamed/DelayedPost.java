package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.ELibrarySettings;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/**
 * A posted delivery of one ObserverRegistry2 event (kind 4) to one observer, run on the main
 * thread.
 */
public final class DelayedPost implements Runnable {
    /** Kind 4: the observer, a TaggedValue whose kind names its receiver. */
    public final Object target;
    /** Kind 4: the event key the observer registered for. */
    public final Object key;
    /** Kind 4: the event's extras, or null. */
    public final Object payload;
    public final byte kind;

    public DelayedPost(Object target, Object key, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                deliver((TaggedValue) this.target, (String) this.key, (Bundle) this.payload);
                return;
            default:
                // Kinds 5 and 10 are posted only by WorkTask, which is not in the build.
                throw new UnsupportedOperationException("DelayedPost kind " + this.kind);
        }
    }

    /**
     * Hands the event to the observer's receiver: TaggedValue kind 0 is the library's
     * LIBRARY_UPDATED receiver, kind 1 its LIBRARY_SCAN_COMPLETE receiver, kind 2 the library
     * settings' LIBRARY_UPDATED receiver. An observer removed after the post gets nothing.
     */
    private static void deliver(TaggedValue observer, String key, Bundle extras) {
        if (!isRegistered(observer, key)) {
            return;
        }
        switch (observer.kind) {
            case 0: {
                ELibraryFragment library = (ELibraryFragment) observer.value;
                if (extras != null && extras.containsKey("bookId")) {
                    // One book's metadata changed: its page is updated in place, or after the
                    // list being loaded is shown when no list is shown yet.
                    long bookId = extras.getLong("bookId");
                    Parcelable[] updated = BundleUtils.getParcelables(extras, "updatedMetadata");
                    if (library.mBookList != null) {
                        library.applyPageMetadata(library.findGroupList(), bookId, updated);
                    } else {
                        library.mPendingUpdate = extras;
                    }
                }
                // Other changed values, and books added by a scan, show on the next reload: when
                // the scan completes, or when the open dialog or edit returns (refreshIfNeeded).
                markChanged(library);
                return;
            }
            case 1: {
                ELibraryFragment library = (ELibraryFragment) observer.value;
                // A scan added, updated or removed books.
                if (markChanged(library)) {
                    refreshLibrary(library);
                }
                return;
            }
            case 2: {
                ELibrarySettings settings = (ELibrarySettings) observer.value;
                // The library's properties and lists are loaded again; unsaved edits are kept
                // while the configuration's timestamp is unchanged. A load already under way
                // (baseConfig still null) serves this event too.
                if (settings.baseConfig != null) {
                    settings.baseConfig = null;
                    settings.onServiceReady();
                }
                return;
            }
            default:
                return;
        }
    }

    private static boolean isRegistered(TaggedValue observer, String key) {
        ObserverRegistry2 registry = ObserverRegistry2.INSTANCE;
        ReentrantLock lock = registry.lock;
        lock.lock();
        try {
            List list = (List) registry.observers.get(key);
            return list != null && list.contains(observer);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Marks the shown list out of date when the library refreshes automatically (library flag 16
     * clear); returns false when it doesn't or its configuration isn't loaded yet (the load that
     * follows reads the new books).
     */
    private static boolean markChanged(ELibraryFragment library) {
        Bundle config = library.mListConfig;
        if (config == null || new FlagSet(new int[] { config.getInt("flags") }).hasFlag(16)) {
            return false;
        }
        library.mRefreshPending = true;
        return true;
    }

    /**
     * Reloads the library now, unless a dialog or the search view is open: then refreshIfNeeded
     * reloads when it closes. An empty library loads its configuration again, since its sort
     * properties come from there.
     */
    private static void refreshLibrary(ELibraryFragment library) {
        if (library.mChangePending || library.isSearchExpanded() || library.getLoaderState().mBusy) {
            return;
        }
        library.mRefreshPending = false;
        ViewDock dock = library.viewDock();
        StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_autoRefresh, dock);
        if (library.isLibraryEmpty()) {
            library.mListConfig = null;
            library.loadLibraryConfig();
        } else {
            ELibraryFragment.loadBooksDefault(library, false, 3);
        }
    }
}
