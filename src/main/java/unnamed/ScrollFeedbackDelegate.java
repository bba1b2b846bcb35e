/*
 * Passes scroll-limit and scroll-progress events from a NestedScrollView on to a platform
 * ScrollFeedbackProvider made for that view, with every argument unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackDelegate implements ScrollListener2 {
    public final ScrollFeedbackProvider provider;

    @Override
    public final void onScrollLimit(int axis, int source, int direction, boolean shouldBounce) {
        this.provider.onScrollLimit(axis, source, direction, shouldBounce);

    }

    @Override
    public final void onScrollProgress(int axis, int source, int direction, int deltaDistance) {
        this.provider.onScrollProgress(axis, source, direction, deltaDistance);
    }

    public ScrollFeedbackDelegate(NestedScrollView view) {
        // The provider is created once per delegate and reused for every event.
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }
}
