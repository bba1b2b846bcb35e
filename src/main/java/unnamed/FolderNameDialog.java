/*
 * Dialog for entering a folder name. Its add button is enabled only when the field is enabled and
 * holds text other than surrounding whitespace, and onUpdate drives both the field and the button
 * from the same flag.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

public final class FolderNameDialog extends BaseDialog {

    public EditText mFolderName;
    public Button mAddFolderButton;
    public PathListener mListener;

    public FolderNameDialog(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
    }

    /**
     * Returns the field, or fails through the uninitialized helper. If that helper returns, throw
     * null raises a NullPointerException, so this method never returns null.
     */
    public final EditText getFolderNameField() {
        EditText editText = mFolderName;
        if (editText != null) {
            return editText;
        }
        DocumentStorageUtils.throwUninitialized("mFolderName");
        throw null;
    }

    @Override
    public final void onUpdate(boolean z, boolean z2) {
        ReaderUtils.setEditTextEnabled(getFolderNameField(), z2);
        updateAddButton(z2);
    }

    public final void updateAddButton(boolean fieldEnabled) {
        Button button = mAddFolderButton;
        if (button != null) {
            boolean textNotEmpty = false;
            if (fieldEnabled) {
                // Trim surrounding whitespace and control characters before checking for text.
                String fieldText = getFolderNameField().getText().toString();
                // Gives the same result as String.trim: the front index moves past chars at or
                // below a space, then the back index moves down. Example: "  a " ends with i = 2
                // and j = 2, giving "a" and an enabled button. "   " drives i past j, giving an
                // empty string and a disabled button.
                int j = fieldText.length() - 1;
                int i = 0;
                boolean z = false;
                while (i <= j) {
                    boolean z2 = fieldText.charAt(!z ? i : j) <= ' ';
                    if (!z) {
                        if (!z2) {
                            z = true;
                        } else {
                            i++;
                        }
                    } else if (!z2) {
                        break;
                    } else {
                        j--;
                    }
                }
                if (fieldText.subSequence(i, j + 1).toString().length() > 0) {
                    textNotEmpty = true;
                }
            }
            ReaderUtils.setButtonEnabled(button, textNotEmpty);
            return;
        }
        DocumentStorageUtils.throwUninitialized("mAddFolderButton");
        throw null;
    }
}
