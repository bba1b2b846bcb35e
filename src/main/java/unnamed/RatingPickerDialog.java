package unnamed;

import android.content.Context;
import android.widget.Button;

import kpw.util.view.NumberPicker;

/**
 * Dialog that picks a book's rating with a number picker; OK tells the listener the rating.
 */
public final class RatingPickerDialog extends BaseDialog {
    public NumberPicker ratingPicker;
    public RatingPickerListener listener;
    public Button okButton;

    public RatingPickerDialog(Context context, int theme, int delay, boolean cancelable) {
        super(context, theme, delay, cancelable);
    }

    /**
     * The second flag enables or disables both the picker and the OK button.
     */
    @Override
    public final void updateButtons(boolean ready, boolean enabled) {
        NumberPicker picker = this.ratingPicker;
        if (picker == null) {
            DocumentStorageUtils.throwUninitialized("mRatingPicker");
            throw null;
        }
        picker.setEnabled(enabled);
        Button button = this.okButton;
        if (button == null) {
            DocumentStorageUtils.throwUninitialized("mOkButton");
            throw null;
        }
        ReaderUtils.setButtonEnabled(button, enabled);
    }
}
