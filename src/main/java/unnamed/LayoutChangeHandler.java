/*
 * Layout-change listener whose behaviour depends on mode. Mode 0 posts a carousel task when the
 * view's size changes. Any other mode updates a bottom-navigation config: it re-bounds the
 * anchor's drawable while the anchor is visible, and it grows the content view to fit the laid-out
 * view plus the container's margins.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final byte mode;
    public final Object target;

    public LayoutChangeHandler(final Object target, final byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final byte mode = this.mode;
        final Object target = this.target;
        switch (mode) {
            case 0:{
                final CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager)target;
                // Only a size change counts: moving from left 0, right 100 to left 10, right 110
                // keeps the width at 100 and posts nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posting defers the carousel work until after this layout callback returns.
                    view.post(new ViewTask(carouselLayoutManager, (byte) 7));
                }
                return;
            }
            default:{
                final BottomNavigationMenuConfig bottomNavigationMenuConfig = (BottomNavigationMenuConfig)target;
                final View content = bottomNavigationMenuConfig.content;
                final View anchor = bottomNavigationMenuConfig.anchor;
                // Visibility 0 is View.VISIBLE; the drawable only follows the anchor while the
                // anchor is shown.
                if (anchor.getVisibility() == 0) {
                    final RefreshableDrawable drawable = bottomNavigationMenuConfig.drawable;
                    if (drawable != null) {
                        final Rect bounds = new Rect();
                        anchor.getDrawingRect(bounds);
                        drawable.setBounds(bounds);
                        drawable.updateFor(anchor, null);
                    }
                }
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bottomNavigationMenuConfig.container.getLayoutParams();
                // The needed size includes the container's margins, e.g. a 200px-wide view with
                // 8px left and right margins needs 216.
                final int width = right - left + layoutParams.rightMargin + layoutParams.leftMargin;
                final int height = bottom - top + layoutParams.topMargin + layoutParams.bottomMargin;
                // The content is resized only when layoutMode is 1 and targetWidth is -2.
                if (bottomNavigationMenuConfig.layoutMode == 1 && bottomNavigationMenuConfig.targetWidth == -2) {
                    final FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)content.getLayoutParams();
                    boolean changed = false;
                    if (bottomNavigationMenuConfig.targetWidth == -2 && content.getMeasuredWidth() != width) {
                        // The width is at least the needed width, and otherwise as large as the
                        // smaller of maxWidth and the measured width minus padding on both sides;
                        // e.g. needed 216, maxWidth 300, measured 400, padding 20 gives max(216,
                        // min(300, 360)) = 300.
                        contentParams.width = Math.max(width, Math.min(bottomNavigationMenuConfig.maxWidth, bottomNavigationMenuConfig.getMeasuredWidth() - bottomNavigationMenuConfig.padding * 2));
                        changed = true;
                    }
                    // The height only grows: content already at least as tall as needed is left
                    // unchanged.
                    if (content.getMeasuredHeight() < height) {
                        contentParams.height = height;
                        changed = true;
                    }
                    // setLayoutParams triggers a layout request, so it is called once and only
                    // when something changed.
                    if (changed) {
                        content.setLayoutParams(contentParams);
                    }
                }
                return;
            }
        }
    }
}
