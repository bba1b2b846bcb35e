package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Forwards each selected tab's position to the pager.
 */
public final class ViewPagerTabListener implements ExportDialogCallbacks {
   public final ViewPager2 pager;

   public ViewPagerTabListener(ViewPager2 pager) {
      this.pager = pager;
   }

   @Override
   public final void onTabSelected(Tab tab) {
      this.pager.c(tab.position, true);
   }
}
