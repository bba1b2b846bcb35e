package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

/**
 * Dialog that picks a date; OK hands the date to the callback, clear asks it to clear the field.
 */
public final class DatePickerDialog extends BaseDialog {
    public DatePicker datePicker;
    public Button okButton;
    public Button clearButton;
    public ResultCallback callback;

    public DatePickerDialog(final Context context, final int theme, final int maxWidthDp, final boolean fillHeight) {
        super(context, theme, maxWidthDp, fillHeight);
    }

    public final DatePicker getDatePicker() {
        final DatePicker picker = this.datePicker;
        if (picker == null) {
            DocumentStorageUtils.throwUninitialized("mDatePicker");
            throw null;
        }
        return picker;
    }

    /**
     * Marks the dialog as set up, so its controls follow the host's state.
     */
    public final void setDismissible(final boolean loaded) {
        completeSetup(loaded);
    }

    /**
     * The picker and both buttons are enabled once the dialog is set up.
     */
    @Override
    public final void updateButtons(final boolean ready, final boolean loaded) {
        getDatePicker().setEnabled(loaded);
        ReaderUtils.setButtonEnabled(okButton, loaded);
        ReaderUtils.setButtonEnabled(clearButton, loaded);
    }
}
