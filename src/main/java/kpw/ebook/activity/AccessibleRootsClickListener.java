/*
 * Click handler for the accessible-roots row of the permissions fragment. Each click shows a new
 * RootFolderDialog over the host ELibrarySettings activity, with no preselection and with editing
 * allowed.
 */
package kpw.ebook.activity;

import android.view.View;

import unnamed.RootFolderDialog;
import unnamed.ViewCallback;

public final class AccessibleRootsClickListener implements ViewCallback {
    public final ELibrarySettings.PermissionsFragment owner;

    public AccessibleRootsClickListener(ELibrarySettings.PermissionsFragment _owner) {
        owner = _owner;
    }

    @Override
    public final void onViewChanged(View v) {
        RootFolderDialog dialog2 = new RootFolderDialog();
        dialog2.selection = null;
        dialog2.readOnly = false;
        ELibrarySettings callbackLink = (ELibrarySettings) owner.getHostActivity();
        // Throws NullPointerException if the fragment has no host activity at click time.
        callbackLink.getClass();
        dialog2.show(callbackLink);
    }
}
