package unnamed;

import kpw.util.view.BreadcrumbBar;

/**
 * Back callback of the file picker: back goes up one folder of the breadcrumb, and closes the
 * picker (as a cancel) only at its root.
 */
public final class PickerBackCallback extends OnBackPressedCallback {
    public final FilePickerDialog dialog;

    public PickerBackCallback(FilePickerDialog dialog) {
        this.dialog = dialog;
        setEnabled(true);
    }

    @Override
    public final void onBackPressed() {
        FilePickerDialog dialog = this.dialog;
        BreadcrumbBar navigator = dialog.navigator;
        if (navigator == null || !navigator.popSegment()) {
            dialog.cancel();
        }
    }
}
