package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Fragment base that caches a layout inflater for adapters and tracks its host activity.
 */
public class CoreFragment extends ViewHostFragment {
    /**
     * Inflater cached by the fragment's adapters; null until one asks for it.
     */
    public LayoutInflater layoutInflater;
    /**
     * The host the fragment is attached to; null while detached.
     */
    public FragmentHost host;

    /**
     * The inflater for this fragment's views (the one the fragment itself inflates with).
     */
    public LayoutInflater createLayoutInflater(Bundle savedInstanceState) {
        return getLayoutInflater();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = new FragmentHost(requireActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
        this.layoutInflater = null;
    }
}
