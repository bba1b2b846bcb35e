/*
 * Shows an information dialog about more book types when the library settings callback fires. The
 * dialog's title, icon, message and URL string all come from fixed resources.
 */
package kpw.ebook.activity;

import android.view.View;

import kpw.ebook0.R;

import unnamed.FeatureInfoDialog;
import unnamed.ViewCallback;

public final class MoreBookTypesClickListener implements ViewCallback
{
   public final ELibrarySettings.LibrarySettingsFragment owner;


   public MoreBookTypesClickListener(final ELibrarySettings.LibrarySettingsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final void onViewChanged(final View view)
   {
      final FeatureInfoDialog dialog = new FeatureInfoDialog();
      dialog.titleResId = R.string.kpw_ebook_activity_label_moreBookTypes;
      dialog.iconResId = R.drawable.kpw_ebook_library;
      dialog.messageResId = R.string.kpw_ebook_activity_message_bookTypesFeature;
      dialog.urlResId = R.string.kpw_ebook_activity_message_bookTypesFeatureUrl;
      // The settings activity must be an ELibrarySettings, otherwise the cast throws
      // ClassCastException.
      dialog.showDialog((ELibrarySettings)owner.getSettingsActivity());
   }
}
