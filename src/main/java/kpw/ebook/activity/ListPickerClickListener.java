/*
 * Opens a single-choice picker dialog for one display-settings row when the row's callback fires.
 * The constructor fixes the row, the request key the dialog is tagged with, and two value arrays.
 * useFirst decides which array is searched for the row's current value, while the dialog is always
 * built from both arrays.
 */
package kpw.ebook.activity;

import android.view.View;

import java.util.Arrays;

import kpw.util.view.SettingsRowView;

import unnamed.BaseDialogFragment;
import unnamed.DialogHelper;
import unnamed.ViewCallback;

public final class ListPickerClickListener implements ViewCallback
{
   public final EPubReaderSettings.DisplaySettingsFragment settings;
   public final SettingsRowView row;
   public final String key;
   public final boolean useFirst;
   public final String[] firstValues;
   public final String[] secondValues;


   public ListPickerClickListener(final EPubReaderSettings.DisplaySettingsFragment settings, final SettingsRowView row, final String key, final boolean useFirst, final String[] firstValues, final String[] secondValues)
   {
      super();
      this.settings = settings;
      this.row = row;
      this.key = key;
      this.useFirst = useFirst;
      this.firstValues = firstValues;
      this.secondValues = secondValues;
   }


   @Override
   public final void onViewChanged(final View view)
   {
      final boolean useFirst = this.useFirst;
      final String[] firstValues = this.firstValues;
      final String[] secondValues = this.secondValues;
      final String[] choiceValues = useFirst ? firstValues : secondValues;

      // The index returned here, worked out from the row, the chosen array and secondValues,
      // becomes the dialog's initial selection.
      final int index = ((EPubReaderSettings.DisplaySettingsFragment)null).indexOfValue(row, choiceValues, secondValues);

      // secondValues is handed over as a copy, so the dialog does not share this listener's array.
      // firstValues is passed as it is.
      final BaseDialogFragment dialog = DialogHelper.createPickerDialog(Arrays.copyOf(secondValues, secondValues.length), firstValues, index);
      // keepOpen and requestKey are set before showDialog so that the dialog is shown with them.
      dialog.keepOpen = true;
      dialog.requestKey = key;

      dialog.showDialog((EPubReaderSettings)settings.getHostActivity());
   }
}
