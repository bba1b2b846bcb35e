/*
 * Reports the navigation menu to accessibility services as a one-column list. The row count
 * excludes entries whose adapter view type is neither 0 nor 1.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.NavigationMenuView;

public final class NavigationMenuAccessibilityDelegate extends AccessibilityDelegateBase {
   public final NavigationMenuPresenter presenter;

   public NavigationMenuAccessibilityDelegate(NavigationMenuPresenter presenter, NavigationMenuView menuView) {
      this.presenter = presenter;
      super(menuView);
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeWrapper info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      NavigationMenuPresenter menuPresenter = this.presenter.adapter.presenter;
      // Count only the rows of view type 0 or 1
      int count = 0;
      for(int index = 0; index < menuPresenter.adapter.items.size(); ++index) {
         int type = menuPresenter.adapter.getItemViewType(index);
         if(type == 0 || type == 1) {
            ++count;
         }
      }

      // The row count is followed by 1 column and non-hierarchical. For example, five entries of
      // which two have other view types are announced as three rows.
      AccessibilityNodeInfo.CollectionInfo collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(count, 1, false);
      info.nodeInfo.setCollectionInfo(collectionInfo);
   }

}
