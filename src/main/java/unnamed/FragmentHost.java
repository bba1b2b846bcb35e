package unnamed;

import android.app.Activity;

/**
 * The host of an attached fragment: the activity it is attached to.
 */
public final class FragmentHost {
    public final Activity activity;

    public FragmentHost(Activity activity) {
        this.activity = activity;
    }
}
