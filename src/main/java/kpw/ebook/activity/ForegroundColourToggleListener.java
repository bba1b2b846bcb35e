/*
 * On a click, applies the night foreground row's colour to the display settings and then may
 * refresh the fragment.
 */
package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

public final class ForegroundColourToggleListener implements TextFieldHandler
{
   public final EPubReaderSettings.DisplaySettingsFragment owner;


   public ForegroundColourToggleListener(final EPubReaderSettings.DisplaySettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewClicked(final View view)
   {
      final EPubReaderSettings.DisplaySettingsFragment owner = this.owner;
      // The true argument is what separates this listener from BackgroundColourToggleListener,
      // which passes false together with nightBackgroundRow.
      owner.applyNightColour(owner.nightForegroundRow, true);
      // The onPrepare refresh is skipped whenever the host's savedIndex is non-zero.
      if (owner.getHostActivity().savedIndex == 0)
         owner.onPrepare();
   }
}
