/*
 * Extends the app bar's scrolling-content behavior. As the app bar scrolls off the top, the first
 * visible bottom toolbar or bottom action bar among the coordinator's direct children slides down
 * by the same distance, and then the standard content positioning runs.
 */
package kpw.util.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import kpw.util.view.BottomActionBar;
import kpw.util.view.BottomToolbar;

public final class ScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
	@Override
	public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		if (dependency instanceof AppBarLayout) {
			View appBar = null;
			for (int I = 0, N = parent.getChildCount(); I < N; I++) {
				View toolbar = parent.getChildAt(I);
				if (toolbar instanceof BottomToolbar || toolbar instanceof BottomActionBar) {
					if (toolbar.getVisibility() == View.VISIBLE) {
						appBar = toolbar;
						break;
					}
				}
			}
			if (appBar != null) {
				// Slide the bottom bar out as far as the app bar scrolls up, up to its height.
				float translationY = -((AppBarLayout) dependency).getTop();
				if (translationY < 0) {
					translationY = 0;
				}
				final float height = appBar.getHeight();
				if (translationY > height) {
					translationY = height;
				}
				appBar.setTranslationY(translationY);
			}
		}
		// The standard content layout still runs, but its return value is dropped.
		super.onDependentViewChanged(parent, child, dependency);
		return false;
	}
	
	public ScrollingViewBehavior() {
	}
	
	public ScrollingViewBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
