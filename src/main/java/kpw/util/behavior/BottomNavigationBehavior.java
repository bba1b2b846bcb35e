/*
 * Anchors snackbars to a visible view: when the coordinator asks whether the child depends on
 * another view, the behavior checks whether that view is or holds snackbar content. If so, it
 * anchors that view horizontally centered on the child. No real dependency is ever reported.
 */
package kpw.util.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import unnamed.CoordinatorBehavior;

public final class BottomNavigationBehavior<V extends View> extends CoordinatorBehavior {
   @Override
   public final boolean acceptsDependency(CoordinatorLayout parent, View child, View dependency) {
      // Hidden children are skipped, so a snackbar is never anchored to a view that is gone or
      // invisible.
      if (child.getVisibility() == View.VISIBLE && containsSnackbarContent(dependency)) {
         final ViewGroup.LayoutParams params1 = dependency.getLayoutParams();
         if (params1 instanceof CoordinatorLayout.LayoutParams) {
            final ViewGroup.LayoutParams params2 = dependency.getLayoutParams();
            final CoordinatorLayout.LayoutParams layoutParam = (CoordinatorLayout.LayoutParams) params2;
            final int id = child.getId();
            // Anchor the snackbar to this view, centered horizontally.
            layoutParam.setAnchorId(id);
            layoutParam.anchorGravity = Gravity.CENTER_HORIZONTAL;
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            dependency.setLayoutParams(layoutParam);
         }
      }
      // Returning false keeps the child out of the snackbar's dependency callbacks; only the
      // snackbar's layout params change.
      return false;
   }
   
   public BottomNavigationBehavior(Context context, AttributeSet attrs) {
   }
   
   public BottomNavigationBehavior() {
   }
   
   /**
    * Depth-first search that is true when the view itself is a SnackbarContentLayout or any
    * descendant is. A view that is not a group yields false, and the loop stops at the first hit.
    */
   public static boolean containsSnackbarContent(View view) {
      boolean retVal = view instanceof ViewGroup && view instanceof SnackbarContentLayout;
      if (!retVal && view instanceof ViewGroup) {
         final ViewGroup viewGroup = (ViewGroup) view;
         final int childCount = viewGroup.getChildCount();
         for (int i = 0; i < childCount; i++) {
            View mView = viewGroup.getChildAt(i);
            retVal = containsSnackbarContent(mView);
            if (retVal) {
               break;
            }
         }
      }
      return retVal;
   }
}
