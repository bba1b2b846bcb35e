/*
 * Dialog fragment that edits a duration: its public fields hold the configuration, onCreateDialog
 * builds a DurationPickerDialogImpl from them (after restoring them from a saved Bundle when one
 * exists), and onSaveInstanceState writes them back under the same keys. While a dialog exists,
 * the picker's current value is saved instead of the field, so the value the user has dialed in
 * survives re-creation.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import kpw.util.view.DurationPicker;

public final class DurationPickerDialog extends BaseDialogFragment {
  public int titleId;
  public int width;
  public long value;
  public boolean showDays;
  public boolean showHours;
  public boolean showMinutes;
  public boolean showSeconds;
  public long maxDays;

  public final String dialogClassName = "kpw.util.view.DurationPickerDialog";

  @Override public final void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    final DurationPickerDialogImpl dialog = ((DurationPickerDialogImpl)this.dialog_);
    outState.putInt("titleId", this.titleId);
    outState.putInt("width", this.width);
    // Reads the live picker once the dialog has been built; otherwise the value field set by the
    // caller is saved unchanged.
    outState.putLong("value", dialog != null ? dialog.getPicker().getMValue() : this.value);
    outState.putBoolean("showDays", this.showDays);
    outState.putBoolean("showHours", this.showHours);
    outState.putBoolean("showMinutes", this.showMinutes);
    outState.putBoolean("showSeconds", this.showSeconds);
    outState.putLong("maxDays", this.maxDays);
  }

  @Override public final Dialog onCreateDialog(final Bundle savedInstanceState) {
    final HostActivity activity = this.requireHostActivity();
    // A saved Bundle replaces every field, so these keys must match the ones written in
    // onSaveInstanceState.
    if (savedInstanceState != null) {
      this.titleId = savedInstanceState.getInt("titleId");
      this.width = savedInstanceState.getInt("width");
      this.value = savedInstanceState.getLong("value");
      this.showDays = savedInstanceState.getBoolean("showDays");
      this.showHours = savedInstanceState.getBoolean("showHours");
      this.showMinutes = savedInstanceState.getBoolean("showMinutes");
      this.showSeconds = savedInstanceState.getBoolean("showSeconds");
      this.maxDays = savedInstanceState.getLong("maxDays");
    }
    final int themeResId = this.getThemeResId(activity);
    final int width = this.width;
    final String tag = this.tag;
    final DurationPickerDialogImpl dialog = new DurationPickerDialogImpl(activity, themeResId, width, false);
    dialog.setContentView(kpw.ebook0.R.layout.kpw_util_internal_duration_picker_dialog);
    // Views are looked up only after setContentView, since findViewById searches the layout
    // inflated into the dialog.
    dialog.picker = (DurationPicker)dialog.findViewById(kpw.ebook0.R.id.picker);
    dialog.okButton = (Button)dialog.findViewById(kpw.ebook0.R.id.okButton);
    dialog.okButton.setOnClickListener(new DialogButtonAction(dialog, tag, (byte)2));
    ((Button)dialog.findViewById(kpw.ebook0.R.id.cancelButton)).setOnClickListener(new ViewAction(dialog, (byte)12));
    // The listener is set only when the host activity implements the interface; otherwise it is
    // left unset.
    if (activity instanceof DurationPickerDialogListener) {
      dialog.listener = (DurationPickerDialogListener)activity;
    }
    dialog.getPicker().setMShowDays(this.showDays);
    dialog.getPicker().setMShowHours(this.showHours);
    dialog.getPicker().setMShowMinutes(this.showMinutes);
    dialog.getPicker().setMShowSeconds(this.showSeconds);
    final int titleId = this.titleId;
    // Zero or negative ids leave the dialog untitled, so 0 means no title.
    if (titleId > 0) {
      dialog.setTitle(titleId);
    }
    // A maxDays of 0 keeps the picker's own default limit.
    if (this.maxDays > 0L) {
      dialog.getPicker().setMMaxDays(this.maxDays);
    }
    // a negative value means no initial duration
    if (this.value >= 0L) {
      dialog.getPicker().setMValue(this.value);
    } else {
      dialog.getPicker().setMValue(0L);
    }
    dialog.applyCancelable(true);
    return dialog;
  }

  @Override public final String getDialogClassName() {
    return this.dialogClassName;
  }
}
