/*
 * The choice dialog is cancelable and is tagged with the request key splitToolbarSelect. Any
 * receiver of its answer must match on that same string literal.
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.ebook0.R;

import unnamed.BaseDialogFragment;
import unnamed.ColourUtils;
import unnamed.ViewCallback;

/**
 * Opens a choice dialog of bottom bar styles and passes in the fragment's current
 * bottomBarStyle.
 */
public final class BottomBarStyleClickListener implements ViewCallback {
    public final ELibrarySettings.LibrarySettingsFragment owner;

    public BottomBarStyleClickListener(ELibrarySettings.LibrarySettingsFragment _owner) {
        owner = _owner;
    }

    @Override
    public final void onViewChanged(View v) {
        ELibrarySettings.LibrarySettingsFragment owner = this.owner;
        ELibrarySettings callbackLink = (ELibrarySettings) owner.getHostActivity();
        String[] options = callbackLink.getResources().getStringArray(R.array.kpw_ebook_activity_label_bottomBarStyle);
        // The first argument to createChoiceDialog is null here, and the fragment's current
        // bottomBarStyle is passed as the selection.
        BaseDialogFragment dialog = ColourUtils.createChoiceDialog(null, options, owner.bottomBarStyle);
        dialog.cancelable = true;
        dialog.requestKey = "splitToolbarSelect";
        dialog.show(callbackLink);
    }
}
