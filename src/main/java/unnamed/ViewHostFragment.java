package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The root of the project's fragments: a real Fragment that also keeps the view its
 * onCreateView returned when that is run by a traced view-creation task.
 */
public class ViewHostFragment extends Fragment {
    public View rootView;
}
