/*
 * Static wrappers over platform calls: an accessibility timeout, status- and navigation-bar
 * contrast enforcement, and saving CoordinatorLayout attribute data for the layout inspector.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kpw.ebook0.R;

public abstract class CompatHelper {
   /**
    * Passes 0 as the original timeout, so the result depends only on the content flags and the
    * user's setting.
    */
   public static int getTimeoutMillis(AccessibilityManager manager, int uiContentFlags) {
      return manager.getRecommendedTimeoutMillis(0, uiContentFlags);
   }

   public static void disableStatusBarContrast(Window window) {
      window.setStatusBarContrastEnforced(false);
   }

   /**
    * One overload names the default style attribute, the other the default style resource.
    */
   public static void saveCoordinatorStyleable(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray array) {
      layout.saveAttributeDataForStyleable(context, styleable, attrs, array, R.attr.coordinatorLayoutStyle, 0);
   }

   public static void enableNavigationBarContrast(Window window) {
      window.setNavigationBarContrastEnforced(true);
   }

   public static void saveDefaultCoordinatorStyleable(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray array) {
      layout.saveAttributeDataForStyleable(context, styleable, attrs, array, 0, R.style.Widget_Support_CoordinatorLayout);
   }
}
