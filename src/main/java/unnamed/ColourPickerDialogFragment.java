/*
 * Builds and restores a colour-picker dialog. onCreateDialog reads iconId, showDefaultButton and
 * colour back from the saved bundle, then creates the dialog and wires its OK, default and cancel
 * buttons. It makes the host activity the listener when it implements ColourPickerListener and
 * seeds the picker from the stored colour. onSaveInstanceState writes the same three keys,
 * preferring the picker's live colour, so a recreated dialog reopens on the user's current choice.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kpw.ebook0.R;
import kpw.util.view.ColourPicker;

public final class ColourPickerDialogFragment extends BaseDialogFragment {
  public boolean showDefaultButton;
  public final String dialogClassName = "kpw.util.view.ColourPickerDialog";
  /**
   * Null means no colour chosen; it is then left out of the saved bundle and the picker opens on
   * red.
   */
  public Integer colour;
  /**
   * Only a positive value adds an icon to the dialog title.
   */
  public int iconId;

  @Override
  public final String getDialogTag() {
    return dialogClassName;
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    ColourPickerDialog colourPickerDialog = (ColourPickerDialog) dialog;
    bundle.putInt("iconId", iconId);
    bundle.putBoolean("showDefaultButton", showDefaultButton);
    Integer colour;
    if (colourPickerDialog != null) {
      // The live picker value wins over the field, so an unconfirmed choice survives recreation;
      // with no dialog the field is used instead.
      colour = colourPickerDialog.getColourPicker().getRGBColour();
    } else {
      colour = this.colour;
    }
    if (colour != null) {
      // The key is skipped for null, and onCreateDialog reads a missing key back as null.
      bundle.putInt("colour", colour.intValue());
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    Dialog dialog;
    HostActivity baseActivity = getHostActivity();
    if (bundle != null) {
      this.iconId = bundle.getInt("iconId");
      this.showDefaultButton = bundle.getBoolean("showDefaultButton");
      // containsKey keeps "no colour" apart from a stored 0, which is itself a valid colour int.
      this.colour = bundle.containsKey("colour") ? Integer.valueOf(bundle.getInt("colour")) : null;
    }
    int dialogTheme = getDialogTheme(baseActivity);
    final int i = this.iconId;
    final String str = this.tag;
    ColourPickerDialog colourPickerDialog = new ColourPickerDialog(baseActivity, dialogTheme, 350, false);
    // Feature 3 is the left-icon window feature
    if (i > 0) {
      colourPickerDialog.requestWindowFeature(3);
    }
    // Android requires window features to be requested before setContentView, so the icon is
    // requested above and its drawable is set only after the layout exists.
    colourPickerDialog.setContentView(R.layout.kpw_util_internal_colour_picker_dialog);
    if (i > 0) {
      colourPickerDialog.setFeatureDrawableResource(3, i);
    }
    colourPickerDialog.setTitle(R.string.kpw_util_view_label_chooseColour);
    // Views can be looked up only after setContentView; each is also kept on the dialog for later
    // use.
    View findViewById = colourPickerDialog.findViewById(R.id.picker);
    colourPickerDialog.mColourPicker = (ColourPicker) findViewById;
    View findViewById2 = colourPickerDialog.findViewById(R.id.okButton);
    Button button = (Button) findViewById2;
    colourPickerDialog.mOkButton = button;
    button.setOnClickListener(new ColourClickListener(colourPickerDialog, str, (byte) 0));
    View findViewById3 = colourPickerDialog.findViewById(R.id.defaultButton);
    Button button2 = (Button) findViewById3;
    colourPickerDialog.mDefaultButton = button2;
    // The default button shares the OK button's listener class and tag, told apart only by the
    // byte argument.
    button2.setOnClickListener(new ColourClickListener(colourPickerDialog, str, (byte) 1));
    ((Button) colourPickerDialog.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(colourPickerDialog, (byte) 8));
    if (baseActivity instanceof ColourPickerListener) {
      colourPickerDialog.listener = (ColourPickerListener) baseActivity;
    }
    boolean z = this.showDefaultButton;
    Button button3 = colourPickerDialog.mDefaultButton;
    // The default button must have been assigned above; the throw stops the method if it was not.
    if (button3 == null) {
      DocumentStorageUtils.throwUninitialized("mDefaultButton");
      throw null;
    }
    // GONE, unlike INVISIBLE, also frees the button's layout space.
    button3.setVisibility(z ? View.VISIBLE : View.GONE);
    Integer num = this.colour;
    if (num != null) {
      int intValue = num.intValue();
      ColourPicker colourPicker = colourPickerDialog.getColourPicker();
      float[] hsv = new float[3];
      // The picker works in HSV; for example 0xFFFF0000 gives hue 0, saturation 1, value 1, the
      // same as the default below.
      Color.colorToHSV(intValue, hsv);
      colourPicker.setHsv(hsv[0], hsv[1], hsv[2], true);
      colourPickerDialog.refreshButtons(true);
      dialog = colourPickerDialog;
    } else {
      // No saved colour: start at full-saturation, full-value red
      colourPickerDialog.getColourPicker().setHsv(0.0F, 1.0F, 1.0F, true);
      colourPickerDialog.refreshButtons(true);
      dialog = colourPickerDialog;
    }
    return dialog;
  }
}
