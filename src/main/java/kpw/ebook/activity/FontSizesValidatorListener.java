package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

/**
 * Saves the font settings values on click.
 */
public final class FontSizesValidatorListener implements TextFieldHandler
{
   public final EPubReaderSettings.FontSettingsFragment owner;


   public FontSizesValidatorListener(final EPubReaderSettings.FontSettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewClicked(final View v)
   {
      // Rows filled in from code (the host counter raised) are not saved back one by one.
      if (owner.getHostActivity().savedIndex == 0)
         owner.onPrepare();
   }
}
