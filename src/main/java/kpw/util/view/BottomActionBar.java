/*
 * Bottom navigation view that re-reads its styled attributes after construction, installs a
 * window-insets handler and clears the item icon tint.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kpw.ebook0.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import unnamed.BundleUtils;
import unnamed.EdgeTreatment;
import unnamed.KeyUtils;
import unnamed.MultiRoleHelper;
import unnamed.StyleableAttrs2;

public final class BottomActionBar extends BottomNavigationView {
    
    public BottomActionBar(Context context) {
        this(context, null);
    }
    
    public BottomActionBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      final int defStyleRes = R.style.Widget_Design_BottomNavigationView;
      KeyUtils styled =
          BundleUtils.obtainTintedStyledAttributes(
              getContext(),
              attrs,
              StyleableAttrs2.BOTTOM_NAVIGATION_VIEW,
              R.attr.bottomNavigationStyle,
              defStyleRes,
              new int[0]);
      TypedArray a = (TypedArray) styled.array;
      // Index 2 sets item horizontal translation, defaulting to true; index 0 sets the minimum
      // height in pixels, and only when it is present.
      setItemHorizontalTranslationEnabled(a.getBoolean(2, true));
      if (a.hasValue(0)) {
        setMinimumHeight(a.getDimensionPixelSize(0, 0));
      }

      // Recycled only after both values have been read.
      styled.recycle();
      EdgeTreatment.setWindowInsetsHandler(this, new MultiRoleHelper((byte) 21));
      // A null tint list makes the navigation items draw their icons in their own colors.
      setItemIconTintList(null);
    }
    
}
