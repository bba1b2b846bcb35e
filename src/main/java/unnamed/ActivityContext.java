package unnamed;

/**
 * Pager adapter of the settings-like tabbed screens: beside the pages it collects each page's
 * edits, checks them (validateTab), puts a tab back to its defaults and refreshes the pages when
 * the configuration changes.
 */
public abstract class ActivityContext extends TabPagerAdapter {
    public ActivityContext(TabbedActivity activity) {
        super(activity);
    }

    /**
     * Whether the tab's page holds valid values; tabs without checks are always valid.
     */
    public boolean validateTab(int position, BaseHelpFragment page) {
        return true;
    }

    /**
     * Writes the tab's default values into the screen's pending configuration. The adapters name
     * this hook differently; the default passes on to the other name.
     */
    public void initTabDefaults(int position) {
        saveTab(position);
    }

    public void saveTab(int position) {
    }

    /**
     * The default button of a settings screen: the tab's configuration goes back to its defaults.
     */
    @Override
    public final void resetItem(int position) {
        initTabDefaults(position);
    }

    /**
     * Tells the tab that it was selected.
     */
    public void notifyTabSelected(int position) {
    }

    /**
     * Copies the values of every live page whose view exists into the pending configuration.
     */
    public final void collectSettings() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseFragment page = getFragment(i);
            if (page instanceof BaseHelpFragment && page.viewCreated) {
                ((BaseHelpFragment) page).onPrepare();
            }
        }
    }

    /**
     * Keeps the tabs' edits before the screen checks for unsaved changes.
     */
    public final void flushPending() {
        collectSettings();
    }

    /**
     * The position of the first tab whose values are invalid, or null when all are valid. A tab
     * whose page is closed is checked on the values it left (page null).
     */
    public final Integer findInvalidTab() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseFragment page = getFragment(i);
            if (!validateTab(i, page instanceof BaseHelpFragment ? (BaseHelpFragment) page : null)) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    /**
     * Has every live page reload its content from the configuration.
     */
    public final void refresh() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseFragment page = getFragment(i);
            if (page != null) {
                page.updateContent();
            }
        }
    }
}
