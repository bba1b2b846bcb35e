package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

/**
 * Saves the advanced library values when the field is clicked.
 */
public final class LibrarySaveClickListener implements TextFieldHandler
{
   public final ELibrarySettings.AdvancedSettingsFragment owner;


   public LibrarySaveClickListener(final ELibrarySettings.AdvancedSettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewClicked(final View v)
   {
      // Rows filled in from code (the host counter raised) are not saved back one by one.
      if (owner.getHostActivity().savedIndex == 0)
         owner.saveValues();
   }
}
