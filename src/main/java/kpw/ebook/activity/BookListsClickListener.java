package kpw.ebook.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.SlushBucketDialogFragment;
import unnamed.ViewCallback;

/**
 * Opens a two-list dialog for choosing which book lists the library shows; built with a BookLists
 * screen and a kind, it is that screen's click listener instead (0: navigation icon, 1: add button).
 */
public final class BookListsClickListener implements ViewCallback, View.OnClickListener
{
   public final ELibrarySettings.LibrarySettingsFragment owner;
   public final BookLists lists;
   public final byte kind;


   public BookListsClickListener(final ELibrarySettings.LibrarySettingsFragment owner)
   {
      super();
      this.owner = owner;
      this.lists = null;
      this.kind = -1;
   }


   public BookListsClickListener(final BookLists lists, final byte kind)
   {
      super();
      this.owner = null;
      this.lists = lists;
      this.kind = kind;
   }


   /**
    * Kind 0 goes back as the back key does; kind 1 starts a new book list.
    */
   @Override
   public final void onClick(final View view)
   {
      if (this.kind == 0) {
         this.lists.getOnBackPressedDispatcher().onBackPressed();
      } else {
         this.lists.bookListsFragment.createNewBookList();
      }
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
      dialog.requestKey = "queries";
      dialog.showDialog((ELibrarySettings)owner.getHostActivity());
   }
}
