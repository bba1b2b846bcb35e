/*
 * Passes each navigation event's bundle and target straight to the breadcrumb bar's clearSegments.
 */
package unnamed;

import android.os.Bundle;

import kpw.util.view.BreadcrumbBar;

public final class BreadcrumbNavigationListener implements NavigationListener {
   public final BreadcrumbBar bar;

   public BreadcrumbNavigationListener(BreadcrumbBar bar) {
      this.bar = bar;
   }

   @Override
   public final void onNavigate(Bundle bundle, String target) {
      // A null target throws NullPointerException before the bar is touched.
      target.getClass();
      int styleAttrs = BreadcrumbBar.BREADCRUMB_BAR_STYLE_ATTRS;
      this.bar.clearSegments(bundle, target);
   }

}
