package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The pager adapter of a tabbed screen: makes the tab pages, names them, and finds the live page
 * of a tab.
 */
public abstract class TabPagerAdapter extends FragmentStateAdapter implements PageFragmentAdapter {
    public final TabbedActivity activity;

    public TabPagerAdapter(TabbedActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Page count, page factory and page title. The adapters name these hooks differently; each
     * default passes on to the other name.
     */
    @Override
    public final int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return getTabCount();
    }

    public int getTabCount() {
        return 0;
    }

    @Override
    public Fragment createFragment(int position) {
        return createTabFragment(position);
    }

    public CoreFragment createTabFragment(int position) {
        throw new IllegalStateException("No page for position " + position);
    }

    public String getPageTitle(int position) {
        return getTabTitle(position);
    }

    public String getTabTitle(int position) {
        return null;
    }

    /**
     * Whether the fragment is the page of the position (any fragment by default).
     */
    public boolean isViewFromObject(int position, TabFragment fragment) {
        return isViewOfPage(position, fragment);
    }

    public boolean isViewOfPage(int position, AppFragment fragment) {
        return isTabFragment(position, fragment);
    }

    public boolean isTabFragment(int position, CoreFragment fragment) {
        return true;
    }

    /**
     * The live page of the position, or null when the pager has not made it (or it is not this
     * tab's page). The pager keeps its pages in the activity's fragment manager under "f" and the
     * item id.
     */
    @Override
    public BaseFragment getFragment(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(position));
        if (fragment instanceof TabFragment && isViewFromObject(position, (TabFragment) fragment)) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    public final BaseFragment getTab(int position) {
        return getFragment(position);
    }

    @Override
    public void resetItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public final void updateItem(int position, BaseHelpFragment page) {
        if (page != null) {
            page.onPageShown();
        }
    }
}
