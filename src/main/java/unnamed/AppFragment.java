package unnamed;

/**
 * A screen fragment of the app, as found by id or made by a pager adapter.
 */
public class AppFragment extends HostedFragment {
}
