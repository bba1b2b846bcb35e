package unnamed;

import android.app.Activity;

/**
 * The host a fragment is attached to (the FragmentHostCallback role): the activity it runs in.
 */
public class TypedShared {
    public final Activity target;

    public TypedShared(Activity target) {
        this.target = target;
    }
}
