/*
 * A dialog with a number picker, an OK button and a listener. updateButtons enables or disables
 * the picker and the OK button together from its second flag and ignores the first.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import kpw.util.view.NumberPicker;

public final class NumberPickerDialog extends BaseDialog {
  public NumberPicker numberPicker;
  public NumberPickerListener listener;
  public Button okButton;

  @Override
  public final void updateButtons(boolean z, boolean z2) {
    NumberPicker numberPicker = this.numberPicker;
    // Both views must be assigned before this runs, and a missing one is reported by name through
    // throwUninitialized.
    if (numberPicker != null) {
      numberPicker.setEnabled(z2);
      Button button = this.okButton;
      if (button != null) {
        ReaderUtils.setButtonEnabled(button, z2);
        return;
      } else {
        DocumentStorageUtils.throwUninitialized("mOkButton");
        throw null;
      }
    }
    DocumentStorageUtils.throwUninitialized("mNumberPicker");
    throw null;
  }

  public NumberPickerDialog(Context context, int i, int i1, boolean z) {
    super(context, i, i1, z);
  }
}
