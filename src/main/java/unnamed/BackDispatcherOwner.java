package unnamed;

/**
 * Owner of the back dispatcher its back callbacks are added to (the OnBackPressedDispatcherOwner role).
 */
public interface BackDispatcherOwner {
    BackDispatcherHelper getSupportContext();
}
