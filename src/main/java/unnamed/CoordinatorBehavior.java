/*
 * Base class of default hooks for a child of a CoordinatorLayout. Every boolean hook answers
 * false, and every void hook except onNestedScroll does nothing, so a subclass overrides only the
 * layout, touch, dependency, state or nested-scroll callbacks it needs.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
    /**
     * Leaves rect untouched and reports that there is no dodge area.
     */
    public boolean getInsetDodgeRect(View child, Rect rect) {
        return false;
    }

    public boolean acceptsDependency(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void attachTo(CoordinatorLayout.LayoutParams layoutParams) {
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void onDependentViewRemoved(CoordinatorLayout parent, View child) {
    }

    public void onDetachedFromLayoutParams() {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int widthSpec,
                                  int widthUsed, int heightSpec) {
        return false;
    }

    public boolean blocksInteractionBelow(View child) {
        return false;
    }

    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target,
                                  int dx, int dy, int[] consumed, int type) {
    }

    /**
     * Unlike the other defaults, this one marks all leftover scroll as used. With dyUnconsumed 12
     * and consumed[1] already 3, consumed[1] ends at 15. consumed needs at least two entries.
     */
    public void onNestedScroll(CoordinatorLayout parent, View child, int type,
                               int dxUnconsumed, int dyUnconsumed, int[] consumed) {
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child,
                                                    Rect rectangle, boolean immediate) {
        return false;
    }

    public void onRestoreInstanceState(View child, Parcelable state) {
    }

    /**
     * A subclass with nothing to save inherits the framework's empty saved-state constant rather
     * than null.
     */
    public Parcelable onSaveInstanceState(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    /**
     * Answering false turns down every nested scroll, whatever the axes or the type.
     */
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child,
                                       View target, int axes, int type) {
        return false;
    }

    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target, int type) {
    }

    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }
}
