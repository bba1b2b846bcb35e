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
      owner.onPrepare();
   }
}
