package unnamed;

/**
 * Fragment-host helper held by ActivityDelegate; refresh() is its note that host state may change again.
 */
public final class HostHelper {

    /**
     * The activity is a real FragmentActivity whose fragment manager keeps this note private, so
     * there is nothing here to update.
     */
    public void refresh() {
    }
}
