/*
 * Builds a Material-style transient message bar attached to a suitable ancestor of a given view.
 * make walks up from the view to choose a parent, picks a content layout from the theme's snackbar
 * styles, builds the bar and sets its message text. The constructor keeps the system accessibility
 * manager for the bar's use.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import kpw.ebook0.R;

public final class CustomSnackbar extends TransientBar {
   public final AccessibilityManager accessibilityManager;
   public boolean hovered;
   public static final int[] SNACKBAR_STYLE_ATTRS = new int[]{R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};
   public static final int[] ATTRS = SNACKBAR_STYLE_ATTRS;

   public CustomSnackbar(Context context, ViewGroup parent, SnackbarContentLayout content,
         com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
      super(context, parent, content, contentViewCallback);
      // "accessibility" is the Context.ACCESSIBILITY_SERVICE name, so this cast to
      // AccessibilityManager holds.
      Object service = parent.getContext().getSystemService("accessibility");
      this.accessibilityManager = (AccessibilityManager)service;
   }

   public static CustomSnackbar make(View view, CharSequence message) {
      ViewGroup parent = null;

      // Walks up to a coordinator layout or the content frame, remembering the last frame layout as a fallback.
      while(true) {
         if (view instanceof CoordinatorLayout) {
            parent = (ViewGroup)view;
            break;
         }

         if (view instanceof FrameLayout) {
            if (view.getId() == android.R.id.content) {
               parent = (ViewGroup)view;
               break;
            }

            // Any other FrameLayout is remembered but does not stop the walk, so a higher frame
            // overwrites it.
            parent = (ViewGroup)view;
         }

         if (view != null) {
            ViewParent viewParent = view.getParent();
            // A parent that is not a View, such as the view root, ends the climb with the last
            // frame found.
            if (viewParent instanceof View) {
               view = (View)viewParent;
            } else {
               view = null;
            }
         }

         if (view == null) {
            break;
         }
      }

      if (parent != null) {
         Context context = parent.getContext();
         LayoutInflater inflater = LayoutInflater.from(context);
         TypedArray attributes = context.obtainStyledAttributes(SNACKBAR_STYLE_ATTRS);
         // getResourceId returns -1 when the theme lacks the attribute. The Material layout is
         // used only when both styles resolve; otherwise the older design layout is used.
         int buttonStyle = attributes.getResourceId(0, -1);
         int textViewStyle = attributes.getResourceId(1, -1);
         // The TypedArray must be recycled after both reads and before it is dropped.
         attributes.recycle();
         SnackbarContentLayout content;
         if (buttonStyle != -1 && textViewStyle != -1) {
            content = (SnackbarContentLayout)inflater.inflate(R.layout.mtrl_layout_snackbar_include, parent, false);
         } else {
            content = (SnackbarContentLayout)inflater.inflate(R.layout.design_layout_snackbar_include, parent, false);
         }

         // The inflated content layout serves both as the bar's content and as its content view
         // callback.
         CustomSnackbar snackbar = new CustomSnackbar(context, parent, content, content);
         ((SnackbarContentLayout)snackbar.barView.getChildAt(0)).getMessageView().setText(message);
         return snackbar;
      } else {
         // No CoordinatorLayout or FrameLayout anywhere up the chain leads here, and the method
         // returns null after the failure call.
         PreconditionUtils.fail("No suitable parent found from the given view. Please provide a valid view.");
         return null;
      }
   }
}
