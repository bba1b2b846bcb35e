package unnamed;

/**
 * Fragment-host callback told when the host is detached.
 */
public interface AttachListener {
    void onDetach();
}
