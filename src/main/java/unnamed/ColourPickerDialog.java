/*
 * Keeps the colour picker, its OK and default buttons, and a listener for a TtsState dialog, and
 * switches them on or off together. All four fields are public and are assigned from outside. The
 * three views must be set before updateButtons, setOkEnabled or getColourPicker runs. A null view
 * field makes DocumentStorageUtils.throwUninitialized report its name. The throw null that follows
 * means the method ends with an exception even if that call returns.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import kpw.util.view.ColourPicker;

public final class ColourPickerDialog extends TtsState {
  public ColourPicker mColourPicker;
  public Button mOkButton;
  public Button mDefaultButton;
  public ColourPickerListener listener;

  public ColourPickerDialog(Context context, int first, int second, boolean flag) {
    super(context, first, second, flag);
  }

  @Override
  public final void updateButtons(boolean enabled, boolean editable) {
    View picker = this.getColourPicker();
    picker.setEnabled(enabled && editable);
    Button okButton = this.mOkButton;
    if(okButton == null) {
      DocumentStorageUtils.throwUninitialized("mOkButton");
      throw null;
    } else {
      ReaderUtils.setButtonEnabled(okButton, enabled && editable);
      Button defaultButton = this.mDefaultButton;
      if(defaultButton == null) {
        DocumentStorageUtils.throwUninitialized("mDefaultButton");
        throw null;
      } else {
        ReaderUtils.setButtonEnabled(defaultButton, enabled && editable);
      }
    }
  }

  /** Enables or disables the OK button alone, e.g. once a default colour is loaded. */
  public final void setOkEnabled(boolean enabled) {
    Button okButton = this.mOkButton;
    if(okButton == null) {
      DocumentStorageUtils.throwUninitialized("mOkButton");
      throw null;
    }
    ReaderUtils.setButtonEnabled(okButton, enabled);
  }

  public final ColourPicker getColourPicker() {
    ColourPicker picker = this.mColourPicker;
    if(picker == null) {
      DocumentStorageUtils.throwUninitialized("mColourPicker");
      throw null;
    } else {
      return picker;
    }
  }
}
