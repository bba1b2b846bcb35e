/*
 * Dialog fragment that shows a date picker with OK, Clear and Cancel buttons, and whose button
 * listeners carry requestKey. onCreateDialog builds the DatePickerDialog and wires its buttons.
 * When a saved bundle exists, it restores year, month, day, minimum date and clear-button
 * visibility, then applies them to the picker. onSaveInstanceState writes the same keys back.
 * Whenever the dialog exists, it saves the picker's live date rather than the fields, so
 * recreation keeps the user's current selection.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import kpw.ebook0.R;

public final class DatePickerDialogFragment extends BaseDialogFragment {
    public final String dialogTag = "kpw.util.view.DatePickerDialog";
    public final int overlayThemeId = R.style.kpw_util_noTitleDialog_overlay;
    public final int themeId = R.style.kpw_util_noTitleDialog;
    public int dayOfMonth;
    public int month;
    /**
     * Null means no minimum is applied; otherwise it is passed directly to DatePicker.setMinDate.
     */
    public Long minDate;
    public boolean showClearButton;
    public int year;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog;
        HostActivity activity = this.requireHostActivity();
        int theme = this.resolveTheme(activity);
        dialog = new DatePickerDialog(activity, theme, 0, false);
        dialog.setContentView(R.layout.kpw_util_internal_date_picker_dialog);
        View view = dialog.findViewById(R.id.datePicker);
        dialog.datePicker = (DatePicker)view;
        view = dialog.findViewById(R.id.okButton);
        dialog.okButton = (Button)view;
        Button button = dialog.okButton;

        String string = this.requestKey;
        // OK and Clear share one listener class and are told apart only by the trailing byte.
        button.setOnClickListener(new DateButtonClickListener(dialog, string, (byte) 0));
        button = (Button)dialog.findViewById(R.id.clearButton);
        dialog.clearButton = (Button)button;
        button.setOnClickListener(new DateButtonClickListener(dialog, string, (byte) 1));
        ((Button)dialog.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(dialog, (byte) 10));
        if(savedInstanceState != null) {
            this.showClearButton = savedInstanceState.getBoolean("showClearButton");
            // getLong would yield 0 for a missing key, so the key is checked first to keep "no
            // minimum" as null rather than the epoch.
            Object savedMinDate = savedInstanceState.containsKey("minDate") ? savedInstanceState.getLong("minDate") : null;
            this.minDate = (Long)savedMinDate;
            this.year = savedInstanceState.getInt("year");
            this.month = savedInstanceState.getInt("month");
            // The key "dayPfMonth" must match the one written in onSaveInstanceState exactly, or
            // the day is lost on restore.
            this.dayOfMonth = savedInstanceState.getInt("dayPfMonth");
        }

        // Results reach the activity only if it implements ResultCallback; otherwise no callback
        // is set here.
        if(activity instanceof ResultCallback) {
            dialog.callback = (ResultCallback)activity;
        }

        if(this.minDate != null) {
            DatePicker datePicker = dialog.getDatePicker();
            Long l = this.minDate;
            datePicker.setMinDate(l.longValue());
        }

        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden Clear button takes no space.
        int visibility = this.showClearButton ? 0 : 8;
        View clearButton = dialog.clearButton;
        clearButton.setVisibility(visibility);
        // DatePicker months are zero-based, so month 0 is January; the fields must already hold
        // that form.
        dialog.getDatePicker().updateDate(this.year, this.month, this.dayOfMonth);
        dialog.setDismissible(true);
        return dialog;
    }

    @Override
    public final String getDialogTag() {
        return this.dialogTag;
    }

    @Override
    public final int getOverlayThemeId() {
        return this.overlayThemeId;
    }

    @Override
    public final int getThemeId() {
        return this.themeId;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DatePickerDialog dialog = (DatePickerDialog)this.dialog_;
        // The key is written only when a minimum exists, which is what the containsKey check on
        // restore relies on.
        if(this.minDate != null) {
            outState.putLong("minDate", ((long)this.minDate));
        }

        outState.putBoolean("showClearButton", this.showClearButton);
        // Before onCreateDialog has run there is no picker to read, so the stored fields are saved
        // as they are.
        if(dialog == null) {
            outState.putInt("year", this.year);
        }
        else {
            outState.putInt("year", dialog.getDatePicker().getYear());
        }

        if(dialog == null) {
            outState.putInt("month", this.month);
        }
        else {
            outState.putInt("month", dialog.getDatePicker().getMonth());
        }

        if(dialog == null) {
            outState.putInt("dayPfMonth", this.dayOfMonth);
        }
        else {
            outState.putInt("dayPfMonth", dialog.getDatePicker().getDayOfMonth());
        }
    }

}
