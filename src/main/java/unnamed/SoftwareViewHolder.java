/*
 * Shows one software name per row and, on a tap, stores that row's software name in the dialog
 * behind the adapter and redraws it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kpw.ebook0.R;

/**
 * Row of the third-party software list: its name; a tap shows its licence.
 */
public final class SoftwareViewHolder extends BundleViewHolder {
    public final PickerAdapter adapter;
    public final TextView nameView;

    public SoftwareViewHolder(PickerAdapter adapter, View itemView) {
        super(adapter, null, itemView, null);
        this.adapter = adapter;
        this.nameView = (TextView) itemView.findViewById(R.id.software);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle item = adapter.getBundle(position);
        // A position with no bundle leaves the dialog unchanged.
        if (item == null) {
            return;
        }
        // The adapter's view must be a LicenseDialog, or this cast throws ClassCastException;
        // updateView runs after the field is set, so it sees the new name.
        LicenseDialog dialog = (LicenseDialog) adapter.view;
        dialog.selectedSoftware = item.getString("softwareName");
        dialog.updateView();
    }
}
