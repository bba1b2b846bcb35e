/*
 * Opens a single-choice dialog for the software layer setting from the advanced settings tab. The
 * current choice is kept as an Integer tag on the row, and the labels come from a string array
 * resource. The dialog can be cancelled and carries the request key "softwareLayerSelect" so its
 * answer can be matched to this setting.
 */
package kpw.ebook.activity;

import android.content.res.Resources;
import android.view.View;

import kpw.ebook0.R;

import unnamed.BaseDialogFragment;
import unnamed.ColourUtils;
import unnamed.ViewCallback;

public final class SoftwareLayerClickListener implements ViewCallback {
    public final EPubReaderSettings.AdvancedSettingsFragment tab;

    public SoftwareLayerClickListener(EPubReaderSettings.AdvancedSettingsFragment tab) {
        this.tab = tab;
    }

    @Override
    public final void onViewChanged(View view) {
        final EPubReaderSettings.AdvancedSettingsFragment tab = this.tab;
        final EPubReaderSettings activity = (EPubReaderSettings) tab.getHostActivity();
        final Resources resources = activity.getResources();
        final String[] labels = resources.getStringArray(R.array.kpw_ebook_activity_label_softwareLayer);

        final int DEFAULT_VALUE = 0;
        final View row = tab.softwareLayerRow;
        // A tag that is not an Integer throws ClassCastException here.
        final Integer selectedValue = (Integer) row.getTag();
        final int selectedValue1;
        // Only 0 to 2 are accepted. A null, negative or larger tag falls back to 0; for example, a
        // tag of 5 preselects the first label.
        if (selectedValue != null && selectedValue >= 0 && selectedValue < 3) {
            selectedValue1 = selectedValue;
        } else {
            selectedValue1 = DEFAULT_VALUE;
        }
        final BaseDialogFragment dialog = ColourUtils.createChoiceDialog(null, labels, selectedValue1);
        dialog.cancelable = true;
        final String name = "softwareLayerSelect";
        // The request key set here is what lets the dialog's result be told apart from other
        // dialogs the activity shows.
        dialog.requestKey = name;
        dialog.show(activity);
    }

}
