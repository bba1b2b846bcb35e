/*
 * On a click, applies the night background row's colour to the display settings and then may
 * refresh the fragment.
 */
package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

public final class BackgroundColourToggleListener implements TextFieldHandler
{
   public final EPubReaderSettings.DisplaySettingsFragment owner;


   public BackgroundColourToggleListener(final EPubReaderSettings.DisplaySettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewClicked(final View view)
   {
      final EPubReaderSettings.DisplaySettingsFragment owner = this.owner;
      // The false argument is what separates this listener from ForegroundColourToggleListener,
      // which passes true together with nightForegroundRow.
      owner.applyNightColour(owner.nightBackgroundRow, false);
      // The onPrepare refresh is skipped whenever the host's savedIndex is non-zero.
      if (owner.getHostActivity().savedIndex == 0)
         owner.onPrepare();
   }
}
