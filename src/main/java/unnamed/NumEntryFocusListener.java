package unnamed;

import android.view.View;

import kpw.util.view.NumberPicker;

/**
 * Focus listener of a NumberPicker's number entry: leaving the entry commits the typed number.
 */
public final class NumEntryFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker picker;

    public NumEntryFocusListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            picker.commitNumEntry();
        }
    }
}
