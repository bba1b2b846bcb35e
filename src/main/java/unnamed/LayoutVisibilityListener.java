/*
 * Layout-change listener that forwards to a ViewLayoutHandler only while the watched view is
 * visible. It checks the view stored at construction, not the view passed to the callback.
 */
package unnamed;

import android.view.View;

public final class LayoutVisibilityListener implements View.OnLayoutChangeListener {

    public final ViewLayoutHandler handler;

    public final View view;

    public LayoutVisibilityListener(final ViewLayoutHandler handler, final View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onLayoutChange(
        final View v, final int left, final int top, final int right, final int bottom,
        final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
    {
        final View view = this.view;

        if (view.getVisibility() == View.VISIBLE) {
            this.handler.onVisibleLayout(view);
        }
    }
}
