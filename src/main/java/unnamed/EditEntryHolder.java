package unnamed;

import android.widget.EditText;

/**
 * Holds a text field and the hint it shows only while it is empty.
 */
public class EditEntryHolder {
    public EditText mEditEntry;
    public CharSequence mHint;
}
