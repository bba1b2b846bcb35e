package unnamed;

/**
 * A fragment that binds services through its own service handler.
 */
public interface ServiceFragment {
    LoaderState getServiceHelper();
}
