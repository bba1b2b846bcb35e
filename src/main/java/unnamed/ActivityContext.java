package unnamed;

/**
 * Pager adapter of the settings-like tabbed screens: beside the pages it keeps each tab's edits
 * (saveTab), checks them (validateTab) and refreshes the pages when the configuration changes.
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
     * Copies the tab's current values into the screen's pending configuration.
     */
    public void saveTab(int position) {
    }

    /**
     * Writes the tab's default values into the screen's configuration.
     */
    public void initTabDefaults(int position) {
    }

    /**
     * Tells the tab that it was selected.
     */
    public void notifyTabSelected(int position) {
    }

    /**
     * Copies the values of every tab into the pending configuration.
     */
    public final void collectSettings() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            saveTab(i);
        }
    }

    /**
     * Keeps the tabs' edits before the activity's state is saved.
     */
    public final void saveState() {
        collectSettings();
    }

    /**
     * Keeps the tabs' edits before the screen checks for unsaved changes.
     */
    public final void flushPending() {
        collectSettings();
    }

    /**
     * The position of the first tab whose page holds invalid values, or null when all are valid.
     */
    public final Integer findInvalidTab() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseFragment page = getFragment(i);
            if (page instanceof BaseHelpFragment && !validateTab(i, (BaseHelpFragment) page)) {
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
