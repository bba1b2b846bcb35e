/*
 * Serves the ELibrary activity in roles chosen by a mode byte fixed at construction. As a result
 * handler, mode 0 acts on the EULA result, and any other mode clears the fragment's pending limit.
 * As a navigation listener, it hands item selection to a NavigationDrawerListener for the
 * library's drawer.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;

import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class LibraryResultHandler implements ResultHandler, ActivityCallback,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * 0 selects EULA handling in onResult; every other value clears the fragment's pending limit.
     */
    public final byte mode;

    public final ELibrary library;

    @Override
    public void onResult(Object result) {
        byte mode = this.mode;
        ELibrary library = this.library;
        SavedRestoredState state = (SavedRestoredState) result;
        switch (mode) {
            case 0: {
                int resultCode = state.resultCode;
                // Sync is flagged as requested whether or not the EULA was accepted.
                library.mSyncRequested = true;
                // -1 is Activity.RESULT_OK: acceptance is stored and toolbar setup continues. Any
                // other code shows a long toast and closes the activity.
                if (resultCode == -1) {
                    library.mEulaAccepted = true;
                    library.onToolbarsCreated();
                } else {
                    Toast.makeText(library, R.string.kpw_ebook_activity_message_eulaNotAccepted, 1).show();
                    library.finish();
                }
                return;
            }
            default: {
                ELibraryFragment fragment = library.mFragment;
                // When no fragment is attached, nothing happens.
                if (fragment != null) {
                    fragment.mPendingLimit = null;
                }
                return;
            }
        }

    }

    /**
     * Kind 2, the navigation drawer's listener: NavigationDrawerListener handles the items.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return new NavigationDrawerListener(library.mNavigationDrawer).onNavigationItemSelected(this, item);
    }

    public LibraryResultHandler(ELibrary library, byte mode) {
        this.mode = mode;
        this.library = library;
    }
}
