package unnamed;

/**
 * Told when something it watches is shown or hidden.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
