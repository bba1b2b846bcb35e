package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/**
 * A {@link ViewPager2.OnPageChangeCallback} which keeps the tab position of the provided
 * {@link TabLayout} in sync with the pages.
 *
 * <p>The TabLayout is only held weakly.
 */
public final class TabScrollSyncCallback extends ViewPager2.OnPageChangeCallback {

    public final WeakReference<TabLayout> layoutRef;
    // scroll states: 0 idle, 1 dragging, 2 settling
    public byte previousScrollState;
    public byte scrollState;

    public TabScrollSyncCallback(TabLayout tabLayout) {
        this.layoutRef = new WeakReference<>(tabLayout);
        this.previousScrollState = 0;
        this.scrollState = 0;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The layout is held weakly; once it has been collected, these callbacks do nothing.
        final TabLayout tabLayout = this.layoutRef.get();
        if (tabLayout != null) {
        	byte scrollState = this.scrollState;
            // The tab text is updated unless settling without a drag, and the indicator is updated
            // unless settling straight from idle.
            tabLayout.setScrollPosition(
                    position,
                    positionOffset,
                    scrollState != 2 ||
            this.previousScrollState == 1,
                    scrollState != 2 ||
            this.previousScrollState != 0);
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    	// The prior state is kept so settling after a drag (1) can be told apart from settling
    	// straight from idle (0).
    	this.previousScrollState = this.scrollState;
        this.scrollState = (byte)state;
        // TabLayout keeps its own copy of the pager's scroll state private; the state is kept here.
    }

    @Override
    public final void onPageSelected(final int position) {
        final TabLayout tabLayout = this.layoutRef.get();
        // A position that is already selected or not below the tab count is skipped.
        if (tabLayout != null
                && tabLayout.getSelectedTabPosition() != position
                && position < tabLayout.getTabCount()
                ) {
        	byte scrollState = this.scrollState;
            // Only update the indicator when idle, or when settling after being idle
            final boolean updateIndicator = scrollState == 0
                    || (scrollState == 2
                    && this.previousScrollState == 0);
            // A negative position selects null.
            tabLayout.selectTab(position >= 0 && position < tabLayout.getTabCount() ? tabLayout.getTabAt(position) : null, updateIndicator);
        }
    }

}
