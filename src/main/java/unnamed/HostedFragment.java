package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * A fragment hosted by a HostActivity.
 */
public class HostedFragment extends CoreFragment {
    /**
     * The host activity, or null while the fragment is not attached.
     */
    public HostActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        return (HostActivity) activity;
    }

    /**
     * The host activity; throws IllegalStateException while the fragment is not attached.
     */
    public final HostActivity requireHostActivity() {
        return (HostActivity) requireActivity();
    }
}
