package unnamed;

import android.content.Context;
import android.widget.EditText;

/**
 * Dialog that asks for one text value; OK tells the listener the trimmed value (the caller first
 * deactivates the dialog with BaseDialog.setActive).
 */
public final class ValueDialog extends BaseDialog {
    public EditText valueField;
    public ValueDialogListener listener;

    public ValueDialog(Context context, int theme, int delay, boolean cancelable) {
        super(context, theme, delay, cancelable);
    }

    /** The text entered, trimmed. */
    public final String getValue() {
        EditText field = this.valueField;
        if (field == null) {
            DocumentStorageUtils.throwUninitialized("mValueField");
            throw null;
        }
        return field.getText().toString().trim();
    }
}
