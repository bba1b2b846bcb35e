/*
 * Handles clicks for a FilePickerDialog according to mode. Modes 0 and 1 first read the dialog's
 * ready flag while holding the dialog's monitor, and they do nothing when the flag is false.
 */
package unnamed;

import android.view.View;

import kpw.util.view.BreadcrumbBar;

/**
 * Mode 0 reloads the breadcrumb's current entry, mode 1 opens the options dialog,
 * any other mode cancels the picker.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final byte mode;
    public final FilePickerDialog owner;

    public NavigationClickListener(FilePickerDialog filePickerDialog, byte mode) {
        this.mode = mode;
        this.owner = filePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        FilePickerDialog shell = this.owner;
        boolean ready;
        switch (this.mode) {
            case 0:
                // Locking on the dialog keeps this read consistent with any code that writes ready
                // while holding the same monitor.
                synchronized (shell) {
                    ready = shell.ready;
                }
                if (ready) {
                    BreadcrumbBar navigator = shell.navigator;
                    // A null navigator always ends in an exception. If throwUninitialized returns
                    // instead of throwing, the throw null on the following line raises a
                    // NullPointerException.
                    if (navigator != null) {
                        NamedAction action = navigator.getMCurrentAction();
                        // With no current action the click is ignored. Otherwise the action's id
                        // is reloaded with the flags false, false, true.
                        if (action != null) {
                            shell.loadDirectory(action.actionId, null, false, false, true);
                            return;
                        }
                        return;
                    }
                    DocumentStorageUtils.throwUninitialized("mNavigator");
                    throw null;
                }
                return;
            case 1:
                synchronized (shell) {
                    ready = shell.ready;
                }
                if (ready) {
                    HostActivity hostActivity = ReaderUtils.findReaderActivity(shell.getContext());
                    // If no reader activity can be found from the dialog's context, no folder
                    // dialog is shown.
                    if (hostActivity != null) {
                        AddFolderDialog dialog = new AddFolderDialog();
                        // The folder name comes back to the host under the picker's own key.
                        dialog.requestKey = shell.key;
                        dialog.modal = true;
                        dialog.showIn(hostActivity);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every mode other than 0 and 1 cancels the picker without checking ready.
                shell.cancel();
                return;
        }
    }
}
