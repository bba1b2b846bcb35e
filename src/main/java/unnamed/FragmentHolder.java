package unnamed;

/**
 * Holds the pages of a pager and finds the live page of a position.
 */
public interface FragmentHolder {
    /**
     * The live page of the position, or null when there is none.
     */
    BaseFragment getFragment(int position);
}
