package unnamed;

/**
 * A pager adapter whose pages can be looked up and refreshed in place.
 */
public interface PageFragmentAdapter extends FragmentHolder {

    /**
     * Has the pager bind the page at the position again.
     */
    void resetItem(int position);

    /**
     * Tells the pager that the page at the position was reloaded.
     */
    void updateItem(int position, BaseHelpFragment page);
}
