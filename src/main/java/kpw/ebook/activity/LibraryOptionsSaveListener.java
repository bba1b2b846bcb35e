package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

/**
 * Commits the library options on click through saveValues.
 */
public final class LibraryOptionsSaveListener implements TextFieldHandler
{
   public final ELibrarySettings.LibrarySettingsFragment owner;


   public LibraryOptionsSaveListener(final ELibrarySettings.LibrarySettingsFragment owner)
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
