package unnamed;

/**
 * Adds an activity's back callback to its back dispatcher, bound to a lifecycle owner: the callback
 * can only be active between the owner's start and stop, and is removed when the owner is destroyed.
 */
public final class BackPressUtils {
    private BackPressUtils() {
    }

    public static void register(HostActivity activity, HostActivity owner, OnBackPressedCallback callback) {
        activity.getSupportContext().addCallback(owner.lifecycleOwner, callback);
    }
}
