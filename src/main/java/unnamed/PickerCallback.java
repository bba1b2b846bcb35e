package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/**
 * Result of the service's storage-root lookup for the book editor's cover picker: opens the file
 * picker on the app's external files folders and the accessible roots, or closes it on failure.
 */
public final class PickerCallback extends ResultCallback2 {
    public final EBookEditFragment fragment;
    public final FilePickerDialog dialog;

    public PickerCallback(EBookEditFragment fragment, FilePickerDialog dialog) {
        super(fragment.getServiceHelper().getConnectionId(0), fragment.getServiceHelper().handler);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onUpdate(Bundle result) {
        // Late results, or results for a picker that was closed meanwhile, are dropped.
        if (this.fragment.getServiceHelper().closed || !this.dialog.active || result == null) {
            return;
        }
        this.dialog.openWithRoots(null, EBookEditFragment.getSearchRoots(result));
    }

    @Override
    public final void onError(Throwable error) {
        EBookEditFragment fragment = this.fragment;
        if (fragment.getServiceHelper().closed) {
            return;
        }
        this.dialog.dismiss();
        ViewDock viewDock = fragment.mViewDock;
        StringUtils2.showSnackbar(viewDock, R.string.kpw_util_activity_message_loadError, viewDock);
    }
}
