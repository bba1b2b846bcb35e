package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Builds the app's list picker dialog.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * A single-choice list of the labels; each item keeps its value and its index, and the item at
     * selected starts checked.
     */
    public static BaseDialogFragment createPickerDialog(String[] values, String[] labels, int selected) {
        SingleChoiceListDialog dialog = new SingleChoiceListDialog();
        ArrayList<Bundle> items = new ArrayList<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            Bundle item = new Bundle();
            item.putInt("index", i);
            item.putString("label", labels[i]);
            item.putString("value", i < values.length ? values[i] : null);
            items.add(item);
        }
        dialog.mItems = items;
        dialog.mSelectedItemPos = selected;
        return dialog;
    }
}
