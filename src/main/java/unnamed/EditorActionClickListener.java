/*
 * Turns an IME confirm action in a number picker's text field into a click on the picker's entry
 * view, so confirming from the keyboard acts like tapping it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kpw.util.view.NumberPicker;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final NumberPicker picker;

    public EditorActionClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onEditorAction(TextView v, int action, KeyEvent event) {
        int defValue = NumberPicker.defaultValue;

        // Only key-down events and the null, done and next actions confirm the entry
        if ((event != null && event.getAction() != 0)
                || (action != EditorInfo.IME_NULL && action != EditorInfo.IME_ACTION_DONE
                && action != EditorInfo.IME_ACTION_NEXT)) {
            // Returning false leaves the action unconsumed, so the text view applies its default
            // handling.
            return false;
        }
        View numEntry = this.picker.numEntry;
        if (numEntry == null) {
            DocumentStorageUtils.throwUninitialized("mNumEntry");
            throw null;
        }
        // performClick returns true only when a click listener was called; that value becomes the
        // consumed flag.
        return numEntry.performClick();
    }
}
