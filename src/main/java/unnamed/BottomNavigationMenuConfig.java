/*
 * A NavigationItemView whose item layout and default item margin come from the bottom-navigation
 * design resources.
 */
package unnamed;

import android.content.Context;

public final class BottomNavigationMenuConfig extends NavigationItemView {
  public BottomNavigationMenuConfig(Context context) {
    super(context);
  }

  @Override
  public int getItemDefaultMarginResId() {
    return kpw.ebook0.R.dimen.design_bottom_navigation_margin;
  }

  @Override
  public int getItemLayoutResId() {
    return kpw.ebook0.R.layout.design_bottom_navigation_item;
  }
}
