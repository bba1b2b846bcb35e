package unnamed;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab selection listener of a TabLayout that need only handle the selected tab.
 */
public interface DialogCallbacks extends TabLayout.OnTabSelectedListener {
    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
