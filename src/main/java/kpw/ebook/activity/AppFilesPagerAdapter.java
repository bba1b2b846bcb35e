/*
 * Supplies the AppFiles screen's tabs to the tab pager, where positions 0, 1 and 2 become the
 * error log, export files and font files tabs. The tab count and every title come from one string
 * array resource. The position switches in createFragment and isViewFromObject are written
 * separately, so the array's order must follow them.
 */
package kpw.ebook.activity;

import kpw.ebook0.R;

import unnamed.DocumentStorageUtils;
import unnamed.TabFragment;
import unnamed.TabPagerAdapter;

public final class AppFilesPagerAdapter extends TabPagerAdapter
{
   public final AppFiles files;


   public AppFilesPagerAdapter(final AppFiles files)
   {
      super(files);
      this.files = files;
   }


   @Override
   public final int getCount()
   {
      // The array is read from resources on each call. If it ever had more than three entries,
      // createFragment would throw for the extra positions.
      return files.getResources().getStringArray(R.array.kpw_ebook_activity_label_appFilesTabs).length;
   }


   @Override
   public final TabFragment createFragment(final int position)
   {
      AppFiles.ExportTabBase fragment = null;

      switch ( position )
      {
         case 0:
            fragment = new AppFiles.ErrorLogTab();
         break;

         case 1:
            fragment = new AppFiles.ExportFilesTab();
         break;

         case 2:
            fragment = new AppFiles.FontFilesTab();
         break;
      }

      if ( fragment != null )
         return fragment;

      // Every position outside 0–2 ends here, and the throw null after it ensures the method
      // cannot return normally even if the helper returns.
      DocumentStorageUtils.throwUninitialized("fragment");
      throw null;
   }


   @Override
   public final String getPageTitle(final int position)
   {
      return files.getResources().getStringArray(R.array.kpw_ebook_activity_label_appFilesTabs)[position];
   }


   @Override
   public final boolean isViewFromObject(final int position, final TabFragment fragment)
   {
      switch ( position )
      {
         case 0:
            return fragment instanceof AppFiles.ErrorLogTab;

         case 1:
            return fragment instanceof AppFiles.ExportFilesTab;

         case 2:
            return fragment instanceof AppFiles.FontFilesTab;

         // For positions outside 0–2, any fragment is accepted.
         default:
            return true;
      }
   }
}
