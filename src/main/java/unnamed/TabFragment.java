package unnamed;

/**
 * A fragment shown as a tab page of a TabPagerAdapter.
 */
public class TabFragment extends AppFragment {
}
