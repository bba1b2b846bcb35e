package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Choice listener of a SingleChoiceListDialog: the chosen item's index, value and label go to the
 * host activity (a StatusCallback) under the dialog's request key, or the tag where the opener set
 * that instead, and the dialog closes.
 */
public final class ListClickListener implements DialogInterface.OnClickListener {
    public final SingleChoiceListDialog dialog;

    public ListClickListener(final SingleChoiceListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final SingleChoiceListDialog dialog = this.dialog;
        dialog.mSelectedItemPos = which;
        final Bundle item = dialog.mItems.get(which);
        final FragmentActivity activity = dialog.getActivity();
        if (activity instanceof StatusCallback) {
            ((StatusCallback) activity).onEvent(item.getInt("index"),
                    dialog.requestKey != null ? dialog.requestKey : dialog.tag,
                    item.getString("value"), item.getString("label"));
        }
        dialog.dismiss();
    }
}
