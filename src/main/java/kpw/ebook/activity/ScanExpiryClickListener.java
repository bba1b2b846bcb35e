/*
 * Opens a duration picker for the scan expiry setting, seeded with the current value from the
 * host's updatedConfig and showing only the day and hour fields.
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.ebook0.R;

import unnamed.DurationPickerDialog;
import unnamed.ViewCallback;

public final class ScanExpiryClickListener implements ViewCallback
{
   public final ELibrarySettings.AdvancedSettingsFragment owner;


   public ScanExpiryClickListener(final ELibrarySettings.AdvancedSettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewChanged(final View view)
   {
      final ELibrarySettings settings = (ELibrarySettings)owner.getHostActivity();
      // The value is stored as a string. If the entry is missing or not numeric, parseLong throws
      // NumberFormatException before any dialog is created.
      final long value = Long.parseLong(settings.updatedConfig.getString("scanExpiry"));

      final DurationPickerDialog dialog = new DurationPickerDialog();
      dialog.titleId = R.string.kpw_ebook_activity_label_scanExpiry;
      dialog.width = 280;
      dialog.value = value;
      dialog.showHours = true;
      dialog.showDays = true;
      dialog.maxDays = -1L;
      dialog.showSeconds = false;
      dialog.showMinutes = false;
      dialog.showDialog(settings);
   }
}
