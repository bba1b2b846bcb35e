package unnamed;

import android.view.View;
import android.widget.DatePicker;

/**
 * Button listener of a DatePickerDialog: kind 0 (OK) reports the picked date under the request
 * key, kind 1 (clear) reports that the field is cleared; both close the dialog.
 */
public final class DateButtonClickListener implements View.OnClickListener {
    public final DatePickerDialog dialog;
    public final String requestKey;
    public final byte kind;

    public DateButtonClickListener(final DatePickerDialog dialog, final String requestKey, final byte kind) {
        this.dialog = dialog;
        this.requestKey = requestKey;
        this.kind = kind;
    }

    @Override
    public final void onClick(final View view) {
        final ResultCallback callback = dialog.callback;
        if (callback != null) {
            if (kind == 0) {
                final DatePicker picker = dialog.getDatePicker();
                // Focus moves off the picker first, so a date typed into it is committed.
                picker.clearFocus();
                callback.onResult(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), requestKey);
            } else {
                callback.onError(requestKey);
            }
        }
        dialog.dismiss();
    }
}
