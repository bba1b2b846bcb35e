/*
 * Opens the colour picker for the display settings' night background row whenever this callback
 * reports a view change.
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.util.view.SettingsRowView;

import unnamed.ViewCallback;

public final class BackgroundColourDefaultListener implements ViewCallback
{
   public final EPubReaderSettings.DisplaySettingsFragment owner;


   public BackgroundColourDefaultListener(final EPubReaderSettings.DisplaySettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewChanged(final View view)
   {
      final EPubReaderSettings.DisplaySettingsFragment owner = this.owner;
      final SettingsRowView row = owner.nightBackgroundRow;
      // This mirrors ForegroundColourDefaultListener, which passes nightForegroundRow with its own
      // tag and colour string to the same method.
      owner.openColourPicker(row, "backgroundColourPicker", "#2F4F4F");
   }
}
