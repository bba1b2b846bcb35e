package unnamed;

import android.app.Activity;

import kpw.ebook.activity.ELibraryFragment;

/**
 * Result handler of the activities a fragment starts for a result. Kind 1: the book edit screen
 * of the library; a saved edit marks the library changed and refreshes it when due.
 */
public final class FragmentCallback implements ResultHandler {
    public final Object fragment;
    public final byte kind;

    public FragmentCallback(Object fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 1: {
                ELibraryFragment library = (ELibraryFragment) this.fragment;
                if (((SavedRestoredState) result).resultCode == Activity.RESULT_OK) {
                    library.mChangePending = true;
                    library.refreshIfNeeded();
                }
                return;
            }
            default:
                return;
        }
    }
}
