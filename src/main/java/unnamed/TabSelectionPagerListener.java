/*
 * Turns a tab pick into a pager move, with tab indexes taken as page indexes.
 */
package unnamed;
import com.google.android.material.tabs.TabLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Forwards each selected tab's position to the pager.
 */
public final class TabSelectionPagerListener implements ExportDialogCallbacks {
   public final ViewPager2 pager;

   public TabSelectionPagerListener(ViewPager2 pager) {
      this.pager = pager;
   }

   @Override
   public final void onTabSelected(TabLayout.Tab tab) {
      // True makes ViewPager2 animate a smooth scroll to the page.
      this.pager.setCurrentItem(tab.getPosition(), true);
   }
}
