/*
 * Lays out a scrolling child below an app bar header inside a CoordinatorLayout. onMeasureChild
 * gives a match- or wrap-content child the available height plus the header's total scroll range,
 * less the header height unless this is a SearchBar behavior. onLayoutChild then places the child
 * under the header's bottom edge, applies gravity and lifts the child by getScrollOffset.
 * childRect and outRect are scratch rectangles overwritten on each layout pass, and childOffset
 * keeps the gap from that pass.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

public abstract class AppBarScrollingViewBehavior extends v31
{
    public final Rect childRect = new Rect();
    /**
     * Distance from the header's bottom to the child's top after margins and gravity, without the
     * scroll shift; reset to 0 when there is no header.
     */
    public int childOffset = 0;
    /**
     * Upper bound for getScrollOffset; while it is 0 the child is never shifted.
     */
    public int maxScrollOffset;
    public final Rect outRect = new Rect();

    public AppBarScrollingViewBehavior(final int i) {
        super(0);
    }

    public AppBarScrollingViewBehavior() {
    }

    // Scales maxScrollOffset by how far the header has been scrolled
    public final int getScrollOffset(final View view) {
        // Starts at 0, so a header whose behavior is not a BaseBehavior is handled as if its
        // offset were 0.
        int n = 0;
        if (this.maxScrollOffset == 0) {
            return 0;
        }
        float n2;
        if (view instanceof AppBarLayout) {
            final AppBarLayout appBarLayout = (AppBarLayout)view;
            final int totalScrollRange = appBarLayout.getTotalScrollRange();
            final int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
            final CoordinatorBehavior behavior = ((CoordinatorLayoutParams)appBarLayout.getLayoutParams()).behavior;
            if (behavior instanceof AppBarLayout.BaseBehavior) {
                n = ((AppBarLayout.BaseBehavior)behavior).y();
            }
            // When the total scroll range plus the offset is no more than the down nested
            // pre-scroll range, the ratio is 0.
            if (downNestedPreScrollRange != 0 && totalScrollRange + n <= downNestedPreScrollRange) {
                n2 = 0.0f;
            }
            else if (totalScrollRange - downNestedPreScrollRange == 0) {
                n2 = 0.0f;
            }
            else {
                // With a total range of 200, a pre-scroll range of 50 and an offset of -75, n2 is
                // -75 / 150 + 1 = 0.5, so a maxScrollOffset of 40 gives 20; an offset of 0 gives
                // the full 40.
                n2 = n / (float)(totalScrollRange - downNestedPreScrollRange) + 1.0f;
            }
        }
        else {
            n2 = 0.0f;
        }
        n = (int)(n2 * this.maxScrollOffset);
        // The clamp keeps the product within 0 and maxScrollOffset, for example when n2 goes past
        // 1 or below 0.
        return NumberUtils.clamp(n, 0, this.maxScrollOffset);
    }

    @Override
    public final boolean onMeasureChild(final CoordinatorLayout coordinatorLayout, final View view, final int parentWidthMeasureSpec, final int widthUsed, final int parentHeightMeasureSpec) {
        final int height = view.getLayoutParams().height;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; any other height returns false and keeps
        // the coordinator's default measuring.
        if (height == -1 || height == -2) {
            final AppBarLayout header = AppBarLayout.ScrollingViewBehavior.z(coordinatorLayout.k(view));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 or less falls back to the coordinator's current height.
                if (availableHeight > 0) {
                    // For a header that fits system windows, the two inset values are added to the
                    // available height.
                    if (header.getFitsSystemWindows()) {
                        final a71 lastWindowInsets = coordinatorLayout.getLastWindowInsets();
                        if (lastWindowInsets != null) {
                            availableHeight += lastWindowInsets.d() + lastWindowInsets.a();
                        }
                    }
                }
                else {
                    availableHeight = coordinatorLayout.getHeight();
                }
                // Adding the scroll range gives the child enough height to fill the space once the
                // header scrolls away; available 1000, range 200 and header 300 give 900, or 1200
                // for a SearchBar behavior.
                int childHeight = header.getTotalScrollRange() + availableHeight;
                final int headerHeight = header.getMeasuredHeight();
                // A SearchBar behavior keeps the full height and instead moves the child up by the
                // header's height so the two overlap.
                if (this instanceof SearchBar.ScrollingViewBehavior) {
                    view.setTranslationY((float)(-headerHeight));
                }
                else {
                    view.setTranslationY(0.0f);
                    childHeight -= headerHeight;
                }
                // 1073741824 is MeasureSpec.EXACTLY, used for MATCH_PARENT, and Integer.MIN_VALUE
                // equals MeasureSpec.AT_MOST, used for WRAP_CONTENT; returning true tells the
                // coordinator the child is measured.
                coordinatorLayout.r(view, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(childHeight, (height == -1) ? 1073741824 : Integer.MIN_VALUE));
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onLayoutChild(final CoordinatorLayout coordinatorLayout, final View view, final int layoutDirection) {
        final View header = AppBarLayout.ScrollingViewBehavior.z(coordinatorLayout.k(view));
        // With no header the child gets the coordinator's default layout and no offset.
        if (header == null) {
            coordinatorLayout.q(view, layoutDirection);
            this.childOffset = 0;
            return;
        }
        final CoordinatorLayoutParams coordinatorLayoutParams = (CoordinatorLayoutParams)view.getLayoutParams();
        final int left = coordinatorLayout.getPaddingLeft() + coordinatorLayoutParams.leftMargin;
        final int top = header.getBottom() + coordinatorLayoutParams.topMargin;
        // The bounds start at the header's bottom and end that far past the coordinator's height,
        // less padding and margins, so the region is as tall as the coordinator.
        this.childRect.set(left, top, coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight() - coordinatorLayoutParams.rightMargin, coordinatorLayout.getHeight() + header.getBottom() - coordinatorLayout.getPaddingBottom() - coordinatorLayoutParams.bottomMargin);
        final a71 lastWindowInsets = coordinatorLayout.getLastWindowInsets();
        // Horizontal insets are applied only when the coordinator fits system windows but the
        // child does not.
        if (lastWindowInsets != null && coordinatorLayout.getFitsSystemWindows() && !view.getFitsSystemWindows()) {
            this.childRect.left += lastWindowInsets.b();
            this.childRect.right -= lastWindowInsets.c();
        }
        final int gravity = coordinatorLayoutParams.gravity;
        // 8388659 is Gravity.START | Gravity.TOP, used when the child sets no gravity.
        final int n2 = 8388659;
        int n3;
        if (gravity == 0) {
            n3 = n2;
        }
        else {
            n3 = gravity;
        }
        Gravity.apply(n3, view.getMeasuredWidth(), view.getMeasuredHeight(), this.childRect, this.outRect, layoutDirection);
        final int scrollOffset = this.getScrollOffset(header);
        // The child is raised by the scroll offset, so it moves up as the header scrolls.
        view.layout(this.outRect.left, this.outRect.top - scrollOffset, this.outRect.right, this.outRect.bottom - scrollOffset);
        // Taken from outRect before the scroll shift, so the value leaves out getScrollOffset.
        this.childOffset = this.outRect.top - header.getBottom();
    }
}
