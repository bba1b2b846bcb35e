package unnamed;

import android.widget.Toast;

import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class LibraryResultHandler implements ResultHandler, ActivityCallback {

    public final byte mode;

    public final ELibrary library;

    @Override
    public void onResult(Object result) {
        byte mode = this.mode;
        ELibrary library = this.library;
        SavedRestoredState state = (SavedRestoredState) result;
        // Mode 0 sets syncRequested in every case. Result code -1 (RESULT_OK) continues setup. Any
        // other code shows a long toast and finishes the activity.
        switch (mode) {
            case 0: {
                int flags = ELibrary.DEFAULT_FLAGS;
                int resultCode = state.resultCode;
                library.syncRequested = true;
                if (resultCode == -1) {
                    library.syncInProgress = true;
                    library.onToolbarsCreated();
                } else {
                    Toast.makeText(library, R.string.kpw_ebook_activity_message_eulaNotAccepted, 1).show();
                    library.finish();
                }
                return;
            }
            // Every other mode ignores the result and clears the fragment's pending selection when
            // a fragment exists.
            default: {
                int flags = ELibrary.DEFAULT_FLAGS;
                ELibraryFragment fragment = library.fragment;
                if (fragment != null) {
                    fragment.pendingSelection = null;
                }
                return;
            }
        }

    }

    public LibraryResultHandler(ELibrary library, byte mode) {
        this.mode = mode;
        this.library = library;
    }
}
