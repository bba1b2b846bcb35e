package kpw.ebook.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.SlushBucketDialogFragment;
import unnamed.ViewCallback;

/**
 * Opens a two-list dialog for choosing which book lists the library shows.
 */
public final class BookListsClickListener implements ViewCallback
{
   public final ELibrarySettings.LibrarySettingsFragment owner;


   public BookListsClickListener(final ELibrarySettings.LibrarySettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewChanged(final View view)
   {
      final ELibrarySettings.LibrarySettingsFragment owner = this.owner;
      // All available queries are on one side; the ones already chosen in the updated config are
      // on the other.
      final ArrayList allItems = owner.getQueryItems();
      final ELibrarySettings settings = (ELibrarySettings)owner.getHostActivity();
      final Bundle config = settings.updatedConfig;
      final ArrayList selectedItems = owner.getQueryItemsFrom(config);
      final SlushBucketDialogFragment dialog = new SlushBucketDialogFragment();

      dialog.setChoiceState(R.string.kpw_ebook_activity_label_bookLists, null, allItems, selectedItems, true);
      dialog.showDefaultButton = true;
      // The chosen list comes back under "queries".
      dialog.resultKey = "queries";
      dialog.showDialog((ELibrarySettings)owner.getHostActivity());
   }
}
